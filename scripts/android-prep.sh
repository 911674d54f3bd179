#!/usr/bin/env bash
# Unpacks the AARs Maven copied, puts their classes on the class paths, patches their res for
# Debian's aapt v1 and builds the resource table and R classes that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
EXTRA="${1:-}"
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/classes $T/test-classes/com/android/tools $T/generated-sources/aapt
unpack() { # dir-of-aars classes-dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aars/$(basename "$aar" .aar)
    mark="$2/META-INF/unpacked/$(basename "$aar")"
    if [ ! -f "$mark" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
      [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/MANIFEST.MF'
      for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/MANIFEST.MF'; done
      mkdir -p "$(dirname "$mark")"; touch "$mark"
    fi
  done
}
unpack $T/aar-files $T/classes
unpack $T/aar-files-test $T/test-classes
# Library res, patched copies (target/aar-res), for the main AARs only.
RES_ARGS=(); PKGS=()
rm -rf $T/aar-res; mkdir -p $T/aar-res
for aar in $T/aar-files/*.aar; do
  d=$T/aars/$(basename "$aar" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$T/aar-res/$(basename "$d")"; RES_ARGS+=(-S "$T/aar-res/$(basename "$d")")
  fi
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(python3 -c "import re,sys;print(re.search(r'package=\"([^\"]+)\"',open(sys.argv[1]).read()).group(1))" "$d/AndroidManifest.xml")")
  fi
done
python3 scripts/fix-res.py "$FW" $T/aar-res/* 
for p in ${EXTRA//[:,]/ }; do
  [ -f "src/main/java/${p//.//}/R.java" ] || PKGS+=("$p")
done
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
rm -rf $T/generated-sources/aapt/*
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" -I "$FW" \
  -J $T/generated-sources/aapt -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
# The app's own R classes are the project's R.java files (pinned by values/public.xml).
rm -f $T/generated-sources/aapt/com/oplus/wallpapers/R.java
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.oplus.wallpapers
PROPS
