#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes onto the class path, res for aapt) and runs Debian's aapt:
# R classes for every code and library package, and the resource APK that Robolectric loads.
set -euo pipefail
base=$1; target=$2; packages=$3
framework=/usr/share/android-framework-res/framework-res.apk
for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "android-prepare: '$tool' is missing (apt-get install aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f $framework ] || { echo "android-prepare: $framework is missing (apt-get install android-framework-res)" >&2; exit 1; }

unpack() { # $1 dir of .aar files, $2 where their classes go
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    dir=$target/aar/$(basename "$aar" .aar)
    if [ ! -f "$dir/.stamp" ] || [ "$aar" -nt "$dir/.stamp" ] || [ ! -f "$2/.aar-$(basename "$aar")" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -qo "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -qqo "$jar" -x "META-INF/*" -d "$2" 2>/dev/null || [ $? -eq 11 ]; }
      done
      touch "$dir/.stamp" "$2/.aar-$(basename "$aar")"
    fi
  done
}
unpack "$target/aar-files" "$target/classes"
unpack "$target/aar-test-files" "$target/test-classes"

res_args=(-S "$base/src/main/res")
[ -d "$base/stubs/res" ] && res_args+=(-S "$base/stubs/res")
extra=$packages
for aar in "$target"/aar-files/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && extra="$extra:$pkg"
  fi
done

gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I $framework \
  "${res_args[@]}" "${assets[@]}" -J "$gen" \
  --extra-packages "$extra" \
  --output-text-symbols "$target" -F "$target/app-resources.ap_"
# com.example.mid.R is committed (its app_name id pinned in values/public.xml): keep the one copy
rm -f "$gen/com/example/mid/R.java"
