/*
 * A TextView subclass whose constructors only store the context. Its two helpers load a bold or
 * regular font file from assets and set it on any TextView passed in. The adapters create one per
 * row holder to style that row's labels.
 */
package com.lanvinor.talischi.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanvinor.talischi.SharedManager;

public class CustomFont extends AppCompatTextView {
    Context context;
    SharedManager sharedManager;

    public CustomFont(Context context) {
        super (context);
        this.context=context;
    }

    public CustomFont(Context context, AttributeSet attributeSet) {
        super (context , attributeSet);
        this.context=context;
    }

    public CustomFont(Context context, AttributeSet attributeSet, int defStyle) {
        super (context , attributeSet , defStyle);
        this.context=context;
    }

    public void  setTypeFaceBold(Context context, TextView txt){

        sharedManager = new SharedManager (context);
        // createFromAsset reads the file on every call, so each call builds a new Typeface. The
        // path is relative to the assets folder.
        final Typeface typeface = Typeface.createFromAsset( context.getAssets(), "fonts/IRANYekanMobileBold.ttf");
        txt.setTypeface(typeface);

    }
    public void  setTypeFaceRegular(Context context, TextView txt){

        sharedManager = new SharedManager (context);
        // Same steps as the bold helper, but loads the regular weight file.
        final Typeface typeface = Typeface.createFromAsset( context.getAssets(), "fonts/IRANYekanMobileRegular.ttf");
        txt.setTypeface(typeface);

    }

}
