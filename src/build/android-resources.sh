#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources: android-resources.sh <basedir> <build dir>
#  1. unpacks every AAR that maven-dependency-plugin copied to <build>/aar-files/{main,test}
#  2. puts their classes.jar (+ libs/*.jar) on Maven's class paths by unzipping them into
#     <build>/classes (compile/runtime AARs) or <build>/test-classes (test-only AARs)
#  3. runs Debian's aapt once over the app's res/ and every AAR's res/ to produce
#     R.java (the app's + one per library package) and <build>/resources.ap_ (binary
#     resources + manifest + assets) that Robolectric reads through test_config.properties.
set -euo pipefail
basedir=$1
target=$2
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
log() { [ -z "${AAPT_VERBOSE:-}" ] || echo "android-resources: $*" >&2; }

command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip missing: apt-get install unzip" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }

unpack() {  # $1 = aar-files subdir, $2 = class output dir
  local kind=$1 classes=$2 aar name dir jar
  mkdir -p "$classes"
  for aar in "$target/aar-files/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$target/aar/$kind/$name"
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qq -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$classes"; fi
    done
  done
}
unpack main "$target/classes"
unpack test "$target/test-classes"

# aapt v1 (Android 10) does not know aapt2-era syntax found in newer AARs: rewrite it.
#   <id name="x"/>  ->  <item type="id" name="x"/>     (activity, lifecycle, savedstate)
find "$target/aar/main" -path '*/res/values*' -name '*.xml' -print0 |
  xargs -0 -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g'

# Android 10's framework-res.apk lacks attributes added later (core 1.9 declares
# <attr name="android:lStar"/>, API 31): drop the lines naming an android: attribute it lacks.
aapt dump resources "$framework" | grep -o 'android:attr/[A-Za-z0-9_]*' | sed 's#android:attr/##' |
  sort -u > "$target/aar/framework-attrs.txt"
grep -rhoE '(attr|item) name="android:[A-Za-z0-9_]+"' "$target/aar/main"/*/res 2>/dev/null |
  sed -E 's/.*android:([A-Za-z0-9_]+)"/\1/' | sort -u |
  comm -23 - "$target/aar/framework-attrs.txt" |
  while read -r attr; do
    log "dropping android:$attr (not in $framework)"
    grep -rlE "name=\"android:$attr\"" "$target/aar/main"/*/res | xargs -r sed -i -E "/name=\"android:$attr\"/d"
  done

# -S order = precedence: the app's res/ first, then each AAR's res/ as an overlay.
res_args=(-S "$basedir/src/main/res")
packages=()
for dir in "$target/aar/main"/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "${dir}res"); fi
  # each library whose R.txt is not empty gets its own R class (androidx.appcompat.R, ...)
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ]; then packages+=("$pkg"); fi
  fi
done
extra=$(IFS=:; echo "${packages[*]}")

assets=()
if [ -d "$basedir/src/main/assets" ]; then assets=(-A "$basedir/src/main/assets"); fi

gen="$target/generated-sources/r.new"; rm -rf "$gen"; mkdir -p "$gen" "$target/generated-sources/r"
log aapt package -f -m --auto-add-overlay -M "$basedir/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${assets[@]}" -I "$framework" -J "$gen" \
  --extra-packages "$extra" -F "$target/resources.ap_"
aapt package -f -m --auto-add-overlay \
  -M "$basedir/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${assets[@]}" \
  -I "$framework" \
  -J "$gen" \
  --extra-packages "$extra" \
  -F "$target/resources.ap_"
# copy only the R files that changed, so that javac's up-to-date check holds between runs
(cd "$gen" && find . -name '*.java') | while read -r f; do
  cmp -s "$gen/$f" "$target/generated-sources/r/$f" || { mkdir -p "$(dirname "$target/generated-sources/r/$f")"; cp "$gen/$f" "$target/generated-sources/r/$f"; }
done
