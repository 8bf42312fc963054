#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes into the output folder (Maven puts no AAR on a
# class path) and links the app's and the AARs' resources with Debian's aapt: R.java for the app and
# every library package, and the resource package that Robolectric reads.
set -euo pipefail
root=$1 out=$2
gen=$out/generated-sources/r
mkdir -p "$gen" "$out/classes" "$out/aars" "$root/src/main/assets"
res=() pkgs=()
for aar in "$out"/aar-files/*.aar; do
  dir=$out/aars/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out/classes"; fi
    done
    rm -rf "$out/classes/META-INF"
    # aapt 1 reads ids declared as <item type="id">, not the newer <id> tag
    if [ -d "$dir/res" ]; then find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/' {} +; fi
  fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
  -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$out/resources.ap_" --extra-packages "$extra"
