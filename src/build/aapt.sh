#!/usr/bin/env bash
# Unzips the AARs Maven resolved (their classes onto the class paths, their res/ for aapt2),
# then links once: R classes for the app, its libraries and every AAR package, and the
# resource apk (with the assets) that Robolectric reads.
#   $1 target dir   $2 src/main dir   $3 extra R packages (colon-separated)   $4 framework-res.apk
set -euo pipefail
target=$1 main=$2 extra=$3 framework=$4
aars=$target/aar
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
overlays=()
packages=$extra

unpack() { # $1 list file, $2 class output dir, $3 "res" when the AAR's resources count
  [ -s "$1" ] || return 0
  local IFS=:
  for aar in $(cat "$1"); do
    [ -n "$aar" ] || continue
    local dir=$aars/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
      unzip -q -o "$aar" -d "$dir"
      [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$dir/classes"
      for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qq -o "$jar" -d "$dir/classes"; done
      rm -rf "$dir/classes/META-INF"
      if [ "$3" = res ] && [ -d "$dir/res" ]; then
        aapt2 compile --dir "$dir/res" -o "$dir/res.flat.zip"
      fi
    fi
    [ -d "$dir/classes" ] && cp -r "$dir/classes/." "$2/"
    if [ "$3" = res ]; then
      [ -f "$dir/res.flat.zip" ] && overlays+=(-R "$dir/res.flat.zip")
      local pkg
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
      [ -n "$pkg" ] && packages=$packages:$pkg
    fi
  done
  return 0
}
unpack "$target/aar-main.txt" "$target/classes" res
unpack "$target/aar-test.txt" "$target/test-classes" none

rm -f "$target/app-res.flat.zip"
aapt2 compile --dir "$main/res" -o "$target/app-res.flat.zip"
packages=$(echo "$packages" | tr ':' '\n' | awk 'NF && !seen[$0]++' | paste -sd: -)
asset_args=()
[ -d "$main/assets" ] && asset_args=(-A "$main/assets")
# Later overlays win: the AARs in Maven order, then the app's own res.
aapt2 link --auto-add-overlay -I "$framework" --manifest "$main/AndroidManifest.xml" \
  "${overlays[@]}" -R "$target/app-res.flat.zip" --java "$target/generated-sources/r" \
  --extra-packages "$packages" -o "$target/resources.ap_" "${asset_args[@]}"
