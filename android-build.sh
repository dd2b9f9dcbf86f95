#!/usr/bin/env bash
# Run by Maven (generate-sources). Maven puts no AAR on a class path, so the support library's
# classes are unpacked into target/classes (the test-only AARs into target/test-aar-classes, which
# surefire adds to the test class path); then one
# aapt call makes R for the app and the libraries, and the resource package Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar-unpacked $t/generated-sources/r
mkdir -p $t/aar-unpacked $t/classes $t/test-aar-classes $t/test-classes/com/android/tools $t/generated-sources/r
res=()
packages=()
unpack() { # AAR, classes folder
    local d=$t/aar-unpacked/$(basename "$1" .aar) jar
    unzip -qo "$1" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
    if [ "$2" = $t/classes ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        res+=(-S "$d/res")
        packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
}
for aar in $t/aars/*.aar; do unpack "$aar" $t/classes; done
for aar in $t/test-aars/*.aar; do
    if [ ! -f $t/aars/$(basename "$aar") ]; then unpack "$aar" $t/test-aar-classes; fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$extra" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.talletix.dev.examresultsbd
EOF
