#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project's root: unpacks the AARs that
# maven-dependency-plugin copied to target/aar, puts their classes on the class path,
# and has Debian's aapt make R for the app and every library, and the resource APK
# that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target A=$T/aar
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=() pkgs=()
for f in "$A"/*.aar; do
  d=${f%.aar}; rm -rf "$d"; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$T/classes"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
done
for f in "$A"/test/*.aar; do
  unzip -qo "$f" classes.jar -d "${f%.aar}" && unzip -qo "${f%.aar}/classes.jar" -x 'META-INF/*' -d "$T/test-classes"
done
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res \
  "${res[@]}" --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.misabex.digitalclocklivewallpaper
P
