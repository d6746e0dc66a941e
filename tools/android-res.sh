#!/usr/bin/env bash
# Build-time Android resource step, run by exec-maven-plugin in generate-sources.
#   $1 = ${project.basedir}   $2 = ${project.build.directory}   $3 = the android-all jar (for public framework ids)
# Inputs written earlier in the same build by maven-dependency-plugin:build-classpath:
#   target/aar/runtime.txt  AAR files of scope compile+runtime (Maven's resolution order)
#   target/aar/test.txt     AAR files of every scope
# Steps
#   1. unpack each AAR into target/aar/x/<name>/ (classes.jar, libs/*.jar, res/, AndroidManifest.xml, R.txt);
#   2. unzip classes.jar (+ libs/*.jar) into target/classes (compile/runtime AARs) or target/test-classes
#      (test-only AARs such as androidx.test:monitor), so javac, kotlinc and surefire all see them;
#   3. rewrite the few aapt2-only constructs in AAR resources that aapt v1 rejects;
#   4. build a tiny "framework shim" for framework resources newer than Debian's framework-res (API 29);
#   5. run Debian's aapt (v1) once over the app's res + every AAR's res: R.java for the app package and for every
#      AAR package (--extra-packages, same ids) into target/generated-sources/r, and target/resources.ap_;
#   6. slim the R.java files (library R classes down to the library's R.txt symbols; no javadoc).
# Needs: bash, unzip, sed, awk, grep, comm, javap (JDK), and Debian's aapt + android-framework-res.
set -euo pipefail
BASE=$1
OUT=$2
ANDROID_ALL=$3
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
MANIFEST=$BASE/src/main/AndroidManifest.xml
AAR=$OUT/aar
GEN=$OUT/generated-sources/r
SHIM=$OUT/aapt-shim

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$AAR/x" "$GEN" "$SHIM"
mkdir -p "$AAR/x" "$GEN" "$OUT/classes" "$OUT/test-classes" "$SHIM/res/values"

# --- 1./2. unpack AARs, classes onto the class path -------------------------------------------------------------
IFS=: read -r -a RUNTIME_AARS <<< "$(cat "$AAR/runtime.txt" 2>/dev/null || true)"
IFS=: read -r -a ALL_AARS <<< "$(cat "$AAR/test.txt" 2>/dev/null || true)"
declare -A IS_RUNTIME=()
for f in "${RUNTIME_AARS[@]}"; do [ -n "$f" ] && IS_RUNTIME["$f"]=1; done

RES_DIRS=()
PKGS=()
declare -A SEEN_PKG=()
for f in "${ALL_AARS[@]}"; do
  [ -n "$f" ] || continue
  d=$AAR/x/$(basename "$f" .aar)
  mkdir -p "$d"
  rc=0; unzip -qq -o "$f" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || rc=$?
  [ $rc -eq 0 ] || [ $rc -eq 11 ] || { echo "unzip $f failed ($rc)" >&2; exit 1; }
  if [ -n "${IS_RUNTIME[$f]:-}" ]; then dest=$OUT/classes; else dest=$OUT/test-classes; fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    rc=0; unzip -qq -o "$j" -d "$dest" -x 'META-INF/MANIFEST.MF' 'module-info.class' 2>/dev/null || rc=$?
    [ $rc -eq 0 ] || [ $rc -eq 11 ] || { echo "unzip $j failed ($rc)" >&2; exit 1; }
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_DIRS+=("$d/res"); fi
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -n1)
  if [ -n "$pkg" ] && { [ -s "$d/R.txt" ] || [ -d "$d/res" ]; }; then
    if [ -z "${SEEN_PKG[$pkg]:-}" ]; then SEEN_PKG[$pkg]=1; PKGS+=("$pkg"); fi
    cat "$d/R.txt" >> "$AAR/x/$pkg.R.txt" 2>/dev/null || true
  fi
done

# apklibs (target/aar/apklib.txt): unpacked into target/apklib/<name>/, e.g. library-2.1.1.apklib of
# com.github.chrisbanes.pulltorefresh -> target/apklib/pulltorefresh; their res/ and package like an AAR's
IFS=: read -r -a APKLIBS <<< "$(cat "$AAR/apklib.txt" 2>/dev/null || true)"
for f in "${APKLIBS[@]}"; do
  [ -n "$f" ] || continue
  name=$(basename "$(dirname "$(dirname "$(dirname "$f")")")")
  rm -rf "$OUT/apklib/$name"; mkdir -p "$OUT/apklib/$name"
  unzip -qq -o "$f" -d "$OUT/apklib/$name"
done
for d in "$OUT"/apklib/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ]; then RES_DIRS+=("${d%/}/res"); fi
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -n "$pkg" ] && [ -z "${SEEN_PKG[$pkg]:-}" ]; then SEEN_PKG[$pkg]=1; PKGS+=("$pkg"); fi
done
# Packages whose R classes some of the app's files use to reach the app's own resources (same ids as the app's R)
for pkg in com.umeng.umzid com.umeng.cconfig com.yinglan.scrolllayout androidx.media; do
  if [ -z "${SEEN_PKG[$pkg]:-}" ]; then SEEN_PKG[$pkg]=1; PKGS+=("$pkg"); fi
done

# --- 3. aapt2-only constructs -> aapt v1 ---------------------------------------------------------------------------
if [ ${#RES_DIRS[@]} -gt 0 ]; then
  # <macro name="m">value</macro> (material >= 1.7): inline every @macro/m, then drop the definitions
  MACROS=$AAR/x/macros.sed
  : > "$MACROS"
  { grep -h -o '<macro name="[^"]*">[^<]*</macro>' $(find "${RES_DIRS[@]}" -path '*/values*/*.xml') || true; } |
    sed -E 's#<macro name="([^"]*)">([^<]*)</macro>#\1\t\2#' |
    while IFS=$'\t' read -r name value; do
      value=$(printf '%s' "$value" | sed -e 's/[\\#&]/\\&/g')
      printf 's#@macro/%s([^A-Za-z0-9_]|$)#%s\\1#g\n' "$name" "$value"
    done >> "$MACROS"
  if [ -s "$MACROS" ]; then
    grep -rl --include='*.xml' '@macro/' "${RES_DIRS[@]}" | xargs -r sed -i -E -f "$MACROS"
  fi
  find "${RES_DIRS[@]}" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<macro name="[^"]*">[^<]*</macro>##g' \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    {} +
  # aapt2 resolves @id/x before the @+id/x that defines it (e.g. material's layouts); aapt v1 needs @+id there
  find "${RES_DIRS[@]}" -name '*.xml' ! -path '*/values*/*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
fi

# --- 4. framework shim ---------------------------------------------------------------------------------------------
# Debian's framework-res.apk is API 29. Newer AARs name public framework resources of API 30+ (androidx.core >= 1.7:
# <attr name="android:lStar"/>; material >= 1.5: @android:color/system_neutral1_600 ...). Collect every android:
# resource the resources name, keep those framework-res lacks, look their public ids up in android.R.* of the
# android-all jar (public ids never change), and compile them into a tiny second "android" package
# (package id 0x01, aapt -x, <public> ids), given to aapt as a second -I. aapt merges it into the framework package
# group. Nothing of it lands in resources.ap_; at run time Robolectric's SDK 35 framework has the real resources.
# New attrs get a permissive format (their enum/flag names are unknown here).
mkdir -p "$SHIM/res/values" "$SHIM/r"
cat > "$SHIM/AndroidManifest.xml" <<'XML'
<?xml version="1.0" encoding="utf-8"?>
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android" />
XML
"$AAPT" dump resources "$FRAMEWORK_RES" 2>/dev/null |
  sed -n -E 's#.*spec resource 0x[0-9a-f]+ android:([a-z]+/[A-Za-z0-9_.]+):.*#\1#p' | sort -u > "$SHIM/framework-29.txt"
ALL_RES=("$BASE/src/main/res" "${RES_DIRS[@]}")
{
  grep -rhoE --include='*.xml' '@android:[a-z]+/[A-Za-z0-9_.]+' "${ALL_RES[@]}" | sed 's#^@android:##' || true
  grep -rhoE --include='*.xml' '\?android:(attr/)?[A-Za-z0-9_]+' "${ALL_RES[@]}" | sed -E 's#^\?android:(attr/)?#attr/#' || true
  grep -rhoE --include='*.xml' '(android:[A-Za-z0-9_]+=|name="android:[A-Za-z0-9_]+")' "${ALL_RES[@]}" |
    sed -E 's#^(name=")?android:([A-Za-z0-9_]+).*#attr/\2#' || true
} | sort -u > "$SHIM/referenced.txt"
comm -23 "$SHIM/referenced.txt" "$SHIM/framework-29.txt" > "$SHIM/missing.txt"
SHIM_ARGS=()
if [ -s "$SHIM/missing.txt" ]; then
  [ -f "$ANDROID_ALL" ] || { echo "android-all jar not found: $ANDROID_ALL" >&2; exit 1; }
  (cd "$SHIM/r" && unzip -qq -o "$ANDROID_ALL" 'android/R$*.class')
  {
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    cut -d/ -f1 "$SHIM/missing.txt" | sort -u | while read -r type; do
      [ -f "$SHIM/r/android/R\$$type.class" ] || continue
      javap -constants -cp "$SHIM/r" "android.R\$$type" |
        sed -n -E 's#.*public static final int ([A-Za-z0-9_]+) = (-?[0-9]+);#\1 \2#p' > "$SHIM/r/$type.ids"
      grep "^$type/" "$SHIM/missing.txt" | cut -d/ -f2- | while read -r name; do
        id=$(awk -v n="${name//./_}" '$1 == n { print $2 }' "$SHIM/r/$type.ids")
        [ -n "$id" ] || continue
        case $type in
          attr)     printf '    <attr name="%s" format="reference|color|dimension|float|integer|boolean|fraction|string" />\n' "$name" ;;
          color)    printf '    <color name="%s">#00000000</color>\n' "$name" ;;
          dimen)    printf '    <dimen name="%s">0dp</dimen>\n' "$name" ;;
          drawable) printf '    <drawable name="%s">#00000000</drawable>\n' "$name" ;;
          string)   printf '    <string name="%s"></string>\n' "$name" ;;
          integer)  printf '    <integer name="%s">0</integer>\n' "$name" ;;
          bool)     printf '    <bool name="%s">false</bool>\n' "$name" ;;
          style)    printf '    <style name="%s" />\n' "$name" ;;
          id)       printf '    <item type="id" name="%s" />\n' "$name" ;;
          *)        continue ;;
        esac
        printf '    <public type="%s" name="%s" id="0x%08x" />\n' "$type" "$name" "$id"
      done
    done
    echo '</resources>'
  } > "$SHIM/res/values/framework-shim.xml"
  if grep -q '<public ' "$SHIM/res/values/framework-shim.xml"; then
    "$AAPT" package -f -x -M "$SHIM/AndroidManifest.xml" -S "$SHIM/res" -F "$SHIM/framework-shim.apk"
    SHIM_ARGS=(-I "$SHIM/framework-shim.apk")
  fi
fi

# --- 5. aapt ---------------------------------------------------------------------------------------------------------
RES_ARGS=()
for r in "${RES_DIRS[@]}"; do RES_ARGS+=(-S "$r"); done
EXTRA=()
if [ ${#PKGS[@]} -gt 0 ]; then EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")"); fi
ASSETS=()
if [ -d "$BASE/src/main/assets" ]; then ASSETS=(-A "$BASE/src/main/assets"); fi

"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  "${ASSETS[@]}" \
  -I "$FRAMEWORK_RES" "${SHIM_ARGS[@]}" \
  -J "$GEN" \
  -F "$OUT/resources.ap_" \
  "${EXTRA[@]}" \
  2> >(grep -v -E '^ResourceType W |^warning: Package not found for resource #01' >&2)
# --- 6. slim the R.java files ---------------------------------------------------------------------------------------
# aapt v1 writes every resource, with javadoc, into every package's R.java (~115 MB for 41 packages, ~15 s of javac).
# A library's code only uses the fields of its own R.txt (what it was compiled against): keep those in its R class,
# keep all fields in the app's R, and drop the comments everywhere.
slim_r() { # $1 = R.java, $2 = R.txt or empty (keep every field)
  awk -v rtxt="$2" '
    BEGIN { filter = (rtxt != ""); if (filter) while ((getline l < rtxt) > 0) { n = split(l, f, " "); if (n >= 3) keep[f[2] "/" f[3]] = 1 } }
    incomment { if ($0 ~ /\*\//) incomment = 0; next }
    /^[ \t]*\/\*/ { if ($0 !~ /\*\//) incomment = 1; next }
    /public static final class [A-Za-z_]+/ { cls = $0; sub(/.*public static final class /, "", cls); sub(/[ {].*/, "", cls); print; next }
    inarray { if (keeparr) print; if ($0 ~ /};/) inarray = 0; next }
    /public static final int\[\] / { name = $0; sub(/.*public static final int\[\] /, "", name); sub(/[ =].*/, "", name)
      keeparr = !filter || ((cls "/" name) in keep); if (keeparr) print; if ($0 !~ /};/) inarray = 1; next }
    /public static final int / { name = $0; sub(/.*public static final int /, "", name); sub(/[ =].*/, "", name)
      if (!filter || ((cls "/" name) in keep)) print; next }
    { print }' "$1" > "$1.tmp" && mv "$1.tmp" "$1"
}
r_symbols() { # class/name of every field of an R.java
  awk '/public static final class/ { c = $0; sub(/.*public static final class /, "", c); sub(/[ {].*/, "", c) }
       /public static final int/ { n = $0; sub(/.*public static final int(\[\])? /, "", n); sub(/[ =].*/, "", n); print c "/" n }' "$1" | sort -u
}
for pkg in "${PKGS[@]}"; do
  r=$GEN/${pkg//.//}/R.java
  rtxt=$AAR/x/$pkg.R.txt
  if [ -s "$rtxt" ]; then
    cp "$r" "$r.full"
    slim_r "$r" "$rtxt"
    awk 'NF >= 3 { print $2 "/" $3 }' "$rtxt" | sort -u > "$r.want"
    r_symbols "$r.full" > "$r.all"
    # what the slim class must hold: R.txt's symbols that the merged resources have
    if ! comm -12 "$r.want" "$r.all" | cmp -s - <(r_symbols "$r"); then
      echo "android-res: $pkg: slimming R.java went wrong, keeping every field" >&2
      mv "$r.full" "$r"; slim_r "$r" ""
    fi
    gone=$(comm -23 "$r.want" "$r.all" | wc -l)
    [ "$gone" -eq 0 ] || echo "android-res: $pkg: $gone R.txt symbols are not in the merged resources (older dependency's resources): $(comm -23 "$r.want" "$r.all" | head -3 | tr '\n' ' ')..." >&2
    rm -f "$r.full" "$r.want" "$r.all"
  else
    slim_r "$r" ""
  fi
done
APP_PKG=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)
slim_r "$GEN/${APP_PKG//.//}/R.java" ""

echo "aapt: $(find "$GEN" -name R.java | wc -l) R.java files, ${#RES_DIRS[@]} AAR res dirs, $(grep -c '<public ' "$SHIM/res/values/framework-shim.xml" 2>/dev/null || echo 0) shimmed framework resources -> $OUT/resources.ap_"
