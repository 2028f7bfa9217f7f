#!/usr/bin/env bash
# Puts the classes of the unpacked AARs on the class path, builds R and the resource APK with aapt,
# and copies the sources that the build compiles (src/main/java and stubs/, less the paths given as
# arguments: the first-commit files that don't compile yet) into target/sources.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/generated-sources/r $t/aars
for f in $t/aar-files/*.aar; do n=$(basename "$f" .aar); [ -d $t/aars/$n ] || unzip -qo "$f" -d $t/aars/$n; done
for a in $t/aars/*/; do
  [ -f "$a/classes.jar" ] && unzip -qo "$a/classes.jar" -d $t/classes
  for j in "$a"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes; done
done
res=() pkgs=()
# aapt 1 reads ids only in their <item type="id"> form, and knows no attribute newer than API 29
find $t/aars -path '*/res/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
find $t/aars -path '*/res/*/*.xml' -exec sed -i -e '/<attr name="android:lStar"\s*\/>/d' -e 's/ android:lStar="[^"]*"//g' \
  -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
# nor an @id that a layout declares further down
find $t/aars -path '*/res/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
for a in $t/aars/*/; do
  [ -d "$a/res" ] && [ -n "$(ls -A "$a/res")" ] && res+=(-S "$a/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$a/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$extra"
mkdir -p $t/classes/com/android/tools
cat > $t/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
P
rm -rf $t/sources && mkdir -p $t/sources
cp -r src/main/java/. stubs/. $t/sources/
for f in "$@"; do rm "$t/sources/${f#src/main/java/}"; done
