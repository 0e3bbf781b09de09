#!/bin/bash
# Unpacks the support library's AARs, puts their classes on the class paths, and has Debian's aapt
# make R (for the app and every library package) and the resource APK that Robolectric reads.
set -e
cd target
rm -rf aar && mkdir -p aar classes generated-sources/r
res=() packages=()
for file in aars/*.aar; do
    name=$(basename "$file" .aar)
    mkdir "aar/$name" && (cd "aar/$name" && jar xf "../../$file")
    # The tests' own AAR, androidx.test's monitor, goes on their class path as it is.
    [[ "$name" == androidx.test.* ]] && continue
    [ -f "aar/$name/classes.jar" ] && (cd classes && jar xf "../aar/$name/classes.jar")
    [ -d "aar/$name/res" ] && res+=(-S "aar/$name/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar/$name/AndroidManifest.xml")")
done
rm -rf classes/META-INF
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" -A ../src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_
mkdir -p classes/com/android/tools
cat > classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$(cd .. && pwd)/src/main/AndroidManifest.xml
android_custom_package=com.mivorio.dev230101.app316687
END
