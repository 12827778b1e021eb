#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that it copied to target/aars, puts their
# classes in target/aar-classes, and has Debian's aapt make R for the app and the libraries that read their
# own R, and the resource apk (with the assets) that Robolectric loads.
set -e
cd "$(dirname "$0")"
out=$PWD/target
rm -rf "$out/aar" "$out/aar-classes"
mkdir -p "$out/aar" "$out/aar-classes" "$out/generated-sources/r"
res=()
for aar in "$out"/aars/*.aar; do
    dir=$out/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d "$out/aar-classes"
    [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_" \
    --extra-packages androidx.appcompat:androidx.recyclerview:com.google.android.material:androidx.coordinatorlayout:androidx.transition:androidx.cardview
