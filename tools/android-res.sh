#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path, and runs Debian's aapt
# over the app's and the libraries' resources: R classes, the resource apk and Robolectric's
# test_config.properties. Usage: android-res.sh <build dir> <project dir>
set -euo pipefail
B=$1
P=$2
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$B/aar" "$B/classes" "$B/generated-sources/r" "$B/test-classes/com/android/tools"
res=()
pkgs=()
for f in "$B"/aars/*.aar; do
  d="$B/aar/$(basename "$f" .aar)"
  if [ ! -d "$d" ]; then
    unzip -q -o "$f" -d "$d"
    # aapt v1 does not know three aapt2-only spellings
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
      -e 's/<attr format="[^"]*" \(name="android:[^"]*"\)/<attr \1/g' {} + 2>/dev/null || true
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} + 2>/dev/null || true
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -q -o "$j" -x "META-INF/*" -d "$B/classes" >/dev/null || true; }
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$P/src/main/AndroidManifest.xml" -S "$P/src/main/res" "${res[@]}" -A "$P/src/main/assets" \
  -I "$FW" -J "$B/generated-sources/r" -F "$B/resources.ap_" \
  --custom-package ir.sellaren.calendar.zagroskosar --extra-packages "$extra"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$P/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=ir.sellaren.calendar.zagroskosar
PROPS
