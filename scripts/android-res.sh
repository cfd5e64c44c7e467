#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources:  android-res.sh <basedir> <target> <java.home>
#  1. copy src/main/java less the files named in left-out.txt into target/src-main (what kotlinc and javac compile)
#  2. unzip each target/aar-files/*.aar into target/aars/ (test-only AARs: target/aars-test/) and explode its
#     classes.jar and libs/*.jar into target/classes (test-only: target/test-classes)
#  3. patch AAR res that aapt2 2.19 rejects
#  4. aapt2: app res + all AAR res -> R.java for the app package and every AAR package (target/generated-sources/r)
#     and the resource apk target/resources.ap_ that Robolectric loads (binary resources mode)
#  5. replace the (identical, huge) library R.java files by small stubs extending the app R
# Needs: bash, sed, unzip (or the JDK's jar), Debian packages aapt + android-framework-res.
set -euo pipefail
BASEDIR="$1"; TARGET="$2"; JAVA_HOME_ARG="${3:-${JAVA_HOME:-}}"
RDIR="$TARGET/generated-sources/r"; ASSETS="$TARGET/assets-merged"; SRC="$TARGET/src-main"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt2 >/dev/null || { echo "aapt2 missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install -y android-framework-res" >&2; exit 1; }

# 1. sources less the left-out list (one path or glob per line, relative to the project root; # starts a comment);
#    the app's classes of an earlier build go, so a left-out file can't be seen through its old class file
rm -rf "$SRC" "$TARGET/classes/com/rennevex" "$TARGET/classes/com/bumptech/glide/Generated"*; mkdir -p "$SRC"
cp -al "$BASEDIR/src/main/java/." "$SRC/" 2>/dev/null || cp -a "$BASEDIR/src/main/java/." "$SRC/"
shopt -s nullglob globstar
left=0
while IFS= read -r line || [ -n "$line" ]; do
  line="${line%%#*}"; line="$(echo "$line" | sed 's/[[:space:]]*$//')"
  [ -z "$line" ] && continue
  for f in "$BASEDIR"/$line; do
    rel="${f#$BASEDIR/src/main/java/}"
    [ -e "$SRC/$rel" ] && { rm -rf "$SRC/$rel"; left=$((left+1)); }
  done
done < "$BASEDIR/left-out.txt"
shopt -u nullglob globstar
echo "[android-res] sources compiled: $(find "$SRC" -name '*.kt' -o -name '*.java' | wc -l), left out: $left"

extract() {
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qq -o "$1" -d "$2" -x 'META-INF/MANIFEST.MF' 2>/dev/null || [ $? -eq 11 ]
  else (cd "$2" && "$JAVA_HOME_ARG/bin/jar" xf "$1"); fi
}
# unpack_aars <aar-files dir> <aars dir> <classes dir> [skip-list dir]
unpack_aars() {
  local src="$1" dst="$2" classes="$3" skip="${4:-}"
  mkdir -p "$dst" "$classes"
  for f in "$src"/*.aar; do
    [ -f "$f" ] || continue
    [ -n "$skip" ] && [ -f "$skip/$(basename "$f")" ] && continue
    d="$dst/$(basename "$f" .aar)"
    if [ ! -f "$d/.done" ]; then
      rm -rf "$d"; extract "$f" "$d"
      if [ -d "$d/res" ]; then
        # a format on a redeclared framework attr inside <declare-styleable> (constraintlayout 2.x) is rejected
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
          -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
          -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +
        # forward references to ids not yet defined (material 1.3+): "@+id/" declares or references
        find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      fi
      touch "$d/.done"
    fi
    [ -f "$d/classes.jar" ] && extract "$d/classes.jar" "$classes"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && extract "$j" "$classes"; done
  done
  return 0
}
unpack_aars "$TARGET/aar-files" "$TARGET/aars" "$TARGET/classes"
unpack_aars "$TARGET/aar-files-test" "$TARGET/aars-test" "$TARGET/test-classes" "$TARGET/aar-files"

rm -rf "$RDIR" "$ASSETS"; mkdir -p "$RDIR" "$ASSETS"
RES_DIRS=(); PKGS=()
for d in $(ls -d "$TARGET"/aars/*/ | sort); do
  d=${d%/}
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_DIRS+=("$d/res"); fi
  [ -n "$pkg" ] && PKGS+=("$pkg")
  if [ -d "$d/assets" ]; then cp -rn "$d/assets/." "$ASSETS/"; fi
done
if [ -d "$BASEDIR/src/main/assets" ]; then cp -r "$BASEDIR/src/main/assets/." "$ASSETS/"; fi
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

# 4. aapt2: compile each res dir, link with the AAR res as overlays and the app res last (it wins).
#    values/public.xml pins the attr ids that AttrIds.java holds.
FLAT="$TARGET/aapt2-flat"; rm -rf "$FLAT"; mkdir -p "$FLAT"
R_ARGS=(); i=0
for r in "${RES_DIRS[@]}" "$BASEDIR/src/main/res"; do
  i=$((i+1)); aapt2 compile --dir "$r" -o "$FLAT/$i.zip"; R_ARGS+=(-R "$FLAT/$i.zip")
done
aapt2 link --auto-add-overlay --no-version-vectors \
  --manifest "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" -A "$ASSETS" \
  --java "$RDIR" --extra-packages "$EXTRA" \
  "${R_ARGS[@]}" \
  -o "$TARGET/resources.ap_"

# 5. aapt2 writes the same full R.java for every --extra-packages package: replace each library R with a stub
#    whose nested classes extend the app R's (static fields resolve through superclasses).
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASEDIR/src/main/AndroidManifest.xml" | head -1)
APP_R="$RDIR/${APP_PKG//.//}/R.java"
sed -i 's/public static final class \([a-z_]*\) {/public static class \1 {/' "$APP_R"
TYPES=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$APP_R")
for pkg in "${PKGS[@]}"; do
  [ "$pkg" = "$APP_PKG" ] && continue
  out="$RDIR/${pkg//.//}/R.java"; mkdir -p "$(dirname "$out")"
  { echo "package $pkg;"; echo "public final class R {"; echo "  private R() {}"
    for t in $TYPES; do echo "  public static final class $t extends $APP_PKG.R.$t { private $t() {} }"; done
    echo "}"; } > "$out"
done
echo "[android-res] R and resources.ap_ written"
