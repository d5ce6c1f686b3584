#!/usr/bin/env bash
# Run by Maven (generate-sources), from the project's root, after the AARs are copied to target/aars:
# - unpacks each AAR;
# - puts each AAR's classes.jar (and libs/*.jar) on the class path by unpacking it into target/classes;
# - makes R.java with Debian's aapt for the app, for each AAR's package and for the library packages
#   that the code names, and the resource apk that Robolectric reads (binary resource mode);
# - writes com/android/tools/test_config.properties, which tells Robolectric where these are.
set -euo pipefail
T=target
GEN=$T/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
APP=ralvobex.cyfrowy.pl.ralvobex
# Hand-held R classes of the first commit: aapt must not make a second class of these names.
KEEP=" pl.lorravio.flexidata com.vn.fa.superrecyclerview "
rm -rf "$GEN"
mkdir -p "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
res=()
pkgs=(com.pushwoosh com.fstyle.library pl.prinodex.flexigui com.facebook com.intuit.sdp)
for a in $(find "$T/aars" -name '*.aar' | sort); do
  d=${a%.aar}
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  m=$d/AndroidManifest.xml
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    ex=(); unzip -Z1 "$j" | grep '^META-INF/' >/dev/null && ex=(-x 'META-INF/*')
    unzip -qo "$j" "${ex[@]}" -d "$T/classes"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | while read -r p; do
  [ -n "$p" ] && [ "$p" != "$APP" ] && [[ "$KEEP" != *" $p "* ]] && echo "$p"; done | paste -sd:)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I "$FW" -J "$GEN" -F "$T/resources.ap_" --extra-packages "$extra"
root=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$root/$T/resources.ap_
android_custom_package=$APP
PROPS
