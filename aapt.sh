#!/usr/bin/env bash
# Android resources and AARs for the Maven build (pom.xml runs it after copying the AARs):
# each AAR is unpacked, its classes.jar into the output folder, which is on every class path;
# then Debian's aapt makes R.java for the app and for every library package, and the resource apk
# that Robolectric loads, from src/main/res, src/main/assets, each AAR's res/ and the manifest.
# Usage: aapt.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$1 framework=$2
res=() pkgs=()
mkdir -p "$target/classes/com/android/tools" "$target/generated-sources/r"
for aar in "$target"/aar/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" classes.jar 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
  if [ -d "$dir/res" ]; then
    # aapt2's forms that Debian's aapt (version 1) does not take
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's|<id name="([^"]*)"/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
    res+=(-S "$dir/res")
  fi
  pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
for aar in "$target"/aar-provided/*.aar "$target"/test-aar/*.aar; do
  unzip -qo "$aar" classes.jar -d "${aar%.aar}"
done
for jar in "$target"/aar/*/classes.jar "$target"/aar-provided/*/classes.jar; do
  unzip -qo "$jar" -d "$target/classes"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=sk.calmetia
PROPS
