#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# has copied every AAR of the dependency tree into $AAR_FILES. It
#   - unpacks each AAR into $AAR_DIR/<groupId.artifactId-version>/
#   - extracts each AAR's classes.jar (and libs/*.jar) into $CLASSES_DIR (target/classes),
#     which Maven puts first on the compile, test-compile and test class paths
#   - runs Debian's aapt (aapt1) to produce
#   $OUT_DIR/generated-sources/aapt/**/R.java  R for the app package and for every
#                                              library package that has resources
#   $OUT_DIR/app-resources.ap_                 resources.arsc + compiled XML + assets,
#                                              loaded by Robolectric (binary resources)
set -euo pipefail

AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
: "${APP_DIR:?}" "${AAR_FILES:?}" "${AAR_DIR:?}" "${CLASSES_DIR:?}" "${OUT_DIR:?}"
TOOLS_DIR=$(cd "$(dirname "$0")" && pwd)

command -v "$AAPT" >/dev/null || { echo "aapt not found: run tools/install-aapt.sh (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

command -v unzip >/dev/null || { echo "unzip not found: apt-get install unzip" >&2; exit 1; }

# aapt1 (2019) rejects some things that aapt2 accepts; rewrite them in a copy of the res:
#  - <id name="x"/>                        -> <item type="id" name="x"/>
#  - <attr format=".." name="android:x"/>  -> <attr name="android:x"/>  (no redefinition)
#  - <dimen name="x">30%</dimen>           -> <item type="dimen" format="fraction" ...>
#  - <dimen name="x">0.12</dimen>          -> <item type="dimen" format="float" ...> (materialdrawer)
#  - "@id/x" in layouts etc.               -> "@+id/x" (aapt1 needs ids declared before use)
#  - res/navigation/x.xml (unknown to aapt1) -> res/xml/x.xml + <item type="navigation" name="x">@xml/x</item>
#    so that R.navigation.x and @navigation/x still exist (an alias that resolves to the XML)
normalize_res() {
  local nav f name
  for nav in "$1"/navigation*; do
    [ -d "$nav" ] || continue
    mkdir -p "$1/xml${nav#"$1"/navigation}" "$1/values"
    for f in "$nav"/*.xml; do
      name=$(basename "$f" .xml)
      [ -e "$1/xml${nav#"$1"/navigation}/$name.xml" ] && { echo "res/xml/$name.xml clashes with res/navigation/$name.xml" >&2; exit 1; }
      mv "$f" "$1/xml${nav#"$1"/navigation}/$name.xml"
      grep -qs "name=\"$name\" type=\"navigation\"" "$1/values/navigation-aliases.xml" ||
        echo "<item name=\"$name\" type=\"navigation\">@xml/$name</item>" >> "$1/values/navigation-aliases.part"
    done
    rmdir "$nav"
  done
  if [ -f "$1/values/navigation-aliases.part" ]; then
    { echo '<resources>'; cat "$1/values/navigation-aliases.part"; echo '</resources>'; } > "$1/values/navigation-aliases.xml"
    rm "$1/values/navigation-aliases.part"
  fi
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
    -e 's#<dimen name="([^"]*)">([-0-9.]+)</dimen>#<item name="\1" type="dimen" format="float">\2</item>#g'
  find "$1" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -E \
    -e 's#"@id/#"@+id/#g'
}

# --- AARs: unpack (only when new or changed) and extract their classes -----------------
# When the set of AARs changed (a version bump), start again from empty target/aar and
# target/classes so that no class or resource of the old version survives.
LIST=$(cd "$AAR_FILES" && ls -1 *.aar 2>/dev/null || true)
if [ "$LIST" != "$(cat "$AAR_DIR/.aar-list" 2>/dev/null)" ]; then
  rm -rf "$AAR_DIR" && mkdir -p "$CLASSES_DIR" && find "$CLASSES_DIR" -mindepth 1 -delete
fi
mkdir -p "$AAR_DIR" "$CLASSES_DIR"
for aar in "$AAR_FILES"/*.aar; do
  [ -e "$aar" ] || continue
  dir=$AAR_DIR/$(basename "$aar" .aar)
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -d "$dir/res" ] && normalize_res "$dir/res"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$CLASSES_DIR"; fi
    done
    touch "$dir/.unpacked"
  fi
done

echo "$LIST" > "$AAR_DIR/.aar-list"

# --- resources ----------------------------------------------------------------------
GEN=$OUT_DIR/generated-sources/aapt
rm -rf "$GEN" && mkdir -p "$GEN"

# Attributes/resources newer than API 29 that the AARs reference (android:lStar, ...):
# a tiny "android" package with their real public ids, given to aapt as a second -I.
SUP=$OUT_DIR/framework-supplement.apk
"$AAPT" package -f -x -M "$TOOLS_DIR/framework-supplement/AndroidManifest.xml" \
  -S "$TOOLS_DIR/framework-supplement/res" -F "$SUP"

# App resources first: the first -S wins when a resource is defined twice.
rm -rf "$OUT_DIR/app-res" && cp -r "$APP_DIR/res" "$OUT_DIR/app-res" && normalize_res "$OUT_DIR/app-res"
RES_ARGS=(-S "$OUT_DIR/app-res")
LIBS=()   # "package R.txt" of every AAR whose code uses its own R class
while IFS= read -r manifest; do
  dir=$(dirname "$manifest")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    LIBS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1) $dir/R.txt")
  fi
done < <(find "$AAR_DIR" -mindepth 2 -maxdepth 2 -name AndroidManifest.xml | sort)

ASSET_ARGS=()
[ -d "$APP_DIR/assets" ] && ASSET_ARGS=(-A "$APP_DIR/assets")

set +e
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors ${R_PACKAGE:+--custom-package "$R_PACKAGE"} \
  -M "$APP_DIR/AndroidManifest.xml" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK_RES" -I "$SUP" \
  -J "$GEN" --output-text-symbols "$OUT_DIR" \
  -F "$OUT_DIR/app-resources.ap_" > "$OUT_DIR/aapt.log" 2>&1
rc=$?
set -e
# aapt prints thousands of harmless "ResourceType W" lines about the supplement
grep -v -e '^ResourceType W' -e '^warning: Package not found for resource #01' "$OUT_DIR/aapt.log" | grep -v '^\s*$' || true
[ $rc -eq 0 ] || { echo "aapt failed ($rc), full log: $OUT_DIR/aapt.log" >&2; exit $rc; }

APP_PKG=${R_PACKAGE:-$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$APP_DIR/AndroidManifest.xml" | head -n1)}
# Library R classes (like the Android Gradle plugin does): each library's own symbols
# (its R.txt), with the final ids of the app's table ($OUT_DIR/R.txt).
for lib in "${LIBS[@]}"; do echo "$lib"; done | sort | awk '{print $1}' | uniq | while read -r pkg; do
  if [ "$pkg" = "$APP_PKG" ]; then continue; fi
  mkdir -p "$GEN/${pkg//.//}"
  for lib in "${LIBS[@]}"; do if [ "${lib%% *}" = "$pkg" ]; then cat "${lib#* }"; fi; done \
  | awk -v pkg="$pkg" '
      FNR == NR {                                   # app R.txt
        if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); arr[$3] = v } else val[$2 " " $3] = $4
        next
      }
      $1 == "int[]" { if (($3 in arr) && !seen["[]" $3]++) body["styleable"] = body["styleable"] "    public static final int[] " $3 " = " arr[$3] ";\n"; next }
      { k = $2 " " $3; if ((k in val) && !seen[k]++) body[$2] = body[$2] "    public static final int " $3 " = " val[k] ";\n" }
      END {
        print "/* generated by tools/aapt.sh from the library R.txt and the app R.txt */"
        print "package " pkg ";\n\npublic final class R {\n  private R() {}"
        for (t in body) printf "  public static final class %s {\n    private %s() {}\n%s  }\n", t, t, body[t]
        print "}"
      }' "$OUT_DIR/R.txt" - > "$GEN/${pkg//.//}/R.java"
done
echo "aapt: $OUT_DIR/app-resources.ap_, R.java for the app and $(find "$GEN" -name R.java | wc -l) packages"
