#!/usr/bin/env bash
# Unpacks the AARs (classes into target/classes), links the app's and the libraries' resources with
# Debian's aapt2 against framework-res.apk, and writes R.java for the app and each library package.
set -euo pipefail; BASE=$1 OUT=$2 MANIFEST=$3 APPRES=$4 TOOL=${5:-aapt2} SKIP=":${6:-}:" PINS=${7:-} TYPE=${8:-debug}
AND=$OUT/android EXPL=$OUT/android/aars GEN=$OUT/generated-sources/r FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$EXPL" "$AND/assets" "$AND/stamps" "$AND/flat" "$OUT/classes" "$OUT/test-classes"
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$AND/assets/"
split() { [ -f "$1" ] && tr ':' '\n' <"$1" | sed '/^$/d' || true; }
mapfile -t MAIN < <(split "$AND/aars-main.txt"); mapfile -t ALL < <(split "$AND/aars-test.txt")
x() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }
unpack() { local n d s; n=$(basename "$1" .aar) d=$EXPL/$(basename "$1" .aar) s=$AND/stamps/$n.$(basename "$2")
  if [ ! -f "$s" ] || [ "$1" -nt "$s" ]; then rm -rf "$d"; mkdir -p "$d"; x "$1" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && x "$j" "$2"; done
    rm -f "$2/module-info.class" "$2/META-INF/MANIFEST.MF"
    if [ "$TOOL" = aapt ] && [ -d "$d/res" ]; then find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' {} +; fi
    touch "$s"; fi; echo "$d"; }
RES=(-S "$APPRES") PKGS=() LIBRES=()
for a in "${MAIN[@]}"; do d=$(unpack "$a" "$OUT/classes")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && { RES+=(-S "$d/res"); LIBRES+=("$d/res"); }
  if [ -s "$d/R.txt" ]; then p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    case " ${PKGS[*]-} " in *" $p "*) ;; *) [[ $SKIP == *":$p:"* ]] || PKGS+=("$p");; esac; fi; done
for a in "${ALL[@]}"; do case " ${MAIN[*]-} " in *" $a "*) continue;; esac; unpack "$a" "$OUT/test-classes" >/dev/null; done
rm -rf "$GEN"; mkdir -p "$GEN"; EXTRA=$(IFS=:; echo "${PKGS[*]-}"); STABLE=
APP=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
if [ -n "$PINS" ]; then IFS=: read -r -a PF <<<"$PINS"; STABLE=$AND/stable-ids.txt
  bash "$(dirname "$0")/stable-ids.sh" "$APP" "$STABLE" "${PF[@]}"; fi
if [ "$TOOL" = aapt ]; then   # aapt 1: FIRST -S wins: app, then dependents before dependencies
  aapt package -f -m --auto-add-overlay -M "$MANIFEST" "${RES[@]}" -I "$FW" -J "$GEN" \
    ${EXTRA:+--extra-packages "$EXTRA"} --output-text-symbols "$AND" -A "$AND/assets" -F "$AND/resources.ap_"
else                          # aapt2: LAST -R wins: deepest library first, app last
  rm -f "$AND/flat/app.zip"; aapt2 compile --dir "$APPRES" -o "$AND/flat/app.zip"; IN=()
  for ((i=${#LIBRES[@]}-1;i>=0;i--)); do r=${LIBRES[$i]} f=$AND/flat/$(basename "$(dirname "${LIBRES[$i]}")").zip
    [ -f "$f" ] && [ "$f" -nt "$r" ] || aapt2 compile --dir "$r" -o "$f"
    if [ ${#IN[@]} -eq 0 ]; then IN+=("$f"); else IN+=(-R "$f"); fi; done
  aapt2 link -o "$AND/resources.ap_" -I "$FW" --manifest "$MANIFEST" --auto-add-overlay --java "$GEN" \
    ${EXTRA:+--extra-packages "$EXTRA"} --output-text-symbols "$AND/R.txt" ${STABLE:+--stable-ids "$STABLE"} \
    -A "$AND/assets" "${IN[@]}" -R "$AND/flat/app.zip"; fi
mkdir -p "$GEN/${APP//.//}"
cat >"$GEN/${APP//.//}/BuildConfig.java" <<JAVA
package $APP;

/** Made by build/android-res.sh, as the Android build makes it. */
public final class BuildConfig {
  public static final boolean DEBUG = $([ "$TYPE" = debug ] && echo true || echo false);
  public static final String APPLICATION_ID = "$APP";
  public static final String BUILD_TYPE = "$TYPE";
}
JAVA
