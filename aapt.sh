#!/usr/bin/env bash
# Unpacks the support library AARs that Maven copied into target/aars, puts their classes on the
# class path (target/classes; androidx.test's into target/test-classes) and runs Debian's aapt on
# the app's resources together with theirs: R.java for every package, and the resource package
# that Robolectric reads (target/app.ap_).
set -euo pipefail
cd "$(dirname "$0")"
framework=$1
out=target
mkdir -p $out/classes $out/test-classes $out/aar $out/generated-sources/r
res=(-S src/main/res)
for aar in $out/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$out/aar/$name
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    classes=$out/classes
    case $name in androidx.test*) classes=$out/test-classes ;; esac
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ $name != androidx.test* ]]; then
        res+=(-S "$dir/res")
    fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.v7.recyclerview:android.support.coordinatorlayout:android.support.mediacompat:android.support.fragment:android.support.coreui:android.support.coreutils \
    -J $out/generated-sources/r -F $out/app.ap_
