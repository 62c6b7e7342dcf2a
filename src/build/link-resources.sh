#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied into target/aars
# and target/test-aars, puts their classes into target/classes and target/test-classes, then has
# Debian's aapt link the app's resources with theirs into target/resources.ap_ and write R for the
# app and for every library package. Robolectric finds that file through test_config.properties.
set -euo pipefail
ROOT=$PWD
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p target/classes target/test-classes/com/android/tools target/generated-sources/r

unpack() { # $1: the folder of AAR folders, $2: where their classes go
  for aar in "$ROOT/$1"/*/*.aar; do
    dir=${aar%.aar}
    [ -d "$dir" ] && continue
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$ROOT/$2" && jar xf "$jar")
    done
    # aapt 1 does not know the short form <id name="x"/>
    find "$dir" -path '*/res/values*' -name '*.xml' \
      -exec sed -i 's/<id name="\([^"]*\)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
  done
}
unpack target/aars target/classes
unpack target/test-aars target/test-classes

packages=() resources=()
for dir in target/aars/*/*/; do
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  [ -d "$dir/res" ] && resources+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay --non-constant-id \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${resources[@]}" -A src/main/assets \
  -J target/generated-sources/r -F target/resources.ap_
echo "android_resource_apk=$ROOT/target/resources.ap_" > target/test-classes/com/android/tools/test_config.properties
