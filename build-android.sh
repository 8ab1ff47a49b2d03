#!/bin/bash
# Unpacks the AARs that Maven copied into target/aar-files (classes onto the class paths, res/ to
# aapt), makes R with Debian's aapt and tells Robolectric where the manifest and resources are.
set -e
cd "$(dirname "$0")"
T=$PWD/target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
RES=() PKGS=""
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  for aar in $T/aar-files/$kind/*.aar; do
    [ -e "$aar" ] || continue
    dir=$T/aar/$(basename "$aar" .aar)
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d $out -x 'META-INF/*'
    done
    [ $kind = test ] && continue
    [ -d "$dir/res" ] && RES+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
  done
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${RES[@]}" \
  --extra-packages "${PKGS#:}" -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=jaldalix.orange.gpstracker
EOF
