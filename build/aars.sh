#!/usr/bin/env bash
# Unpacks each AAR that Maven copied into target/aar-files: its classes go into target/classes (so that they
# stand on the compile and test class paths), its res into aapt's input. aapt then writes every R class and the
# resources apk that Robolectric reads (named in target/test-classes/com/android/tools/test_config.properties).
set -e
cd "$(dirname "$0")/.."
t=target; res=""; pkgs="com.zentera.uicomponent"
mkdir -p $t/classes $t/aars $t/generated-sources/r $t/test-classes/com/android/tools
for a in $t/aar-files/*.aar; do
  d=$t/aars/$(basename "$a" .aar)
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$a" -d "$d"; }
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d $t/classes -x 'META-INF/*' || [ $? -eq 11 ]; }; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$pkgs"
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.zentera.womaiwopai
P
