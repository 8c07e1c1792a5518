#!/bin/bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin:copy-dependencies copied the
# AAR files to target/aar/main/*.aar (compile+runtime scope) and target/aar/test/*.aar (test scope).
# 1) puts each AAR's classes.jar (+ libs/*.jar) content on the class path (target/classes, target/test-classes)
# 2) generates R.java for the app + every library package with resources, and target/resources.ap_
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r

# unzip each AAR next to itself: target/aar/<scope>/<artifact>-<version>/
for a in $T/aar/main/*.aar $T/aar/test/*.aar; do
  [ -f "$a" ] || continue
  d="${a%.aar}"; if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then rm -rf "$d"; unzip -qo "$a" -d "$d"
    # aapt v1 compatibility fixes for values written by AGP/aapt2:
    #  <id name="x"/>  -> <item type="id" name="x"/>            (lifecycle 2.3, savedstate 1.1: "Found tag id where item is expected")
    #  <attr name="android:foo" format=".."/> -> drop format     (constraintlayout 2.1: "Attribute android:translationX has already been defined")
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
        -e '/<attr [^>]*name="android:/ s/ format="[^"]*"//' {} +
      #  forward references "@id/x" before "@+id/x" in library layouts -> "@+id/x" (material 1.4: "No resource found ... @id/material_clock_period_am_button")
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  fi
done

explode() { # $1 = unpacked aar dir, $2 = output class dir
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*' 'module-info.class'
  done; return 0
}
for d in $T/aar/main/*/; do explode "$d" $T/classes; done
for d in $T/aar/test/*/; do explode "$d" $T/test-classes; done

# resource dirs: app first (highest priority), then QMUI/material (they override androidx styles), then the rest
# stubs/res: resources of the replacements in stubs/java (com.zero.magicshow); the picker's R.id.bannerView is the app's
RES=(-S src/main/res -S stubs/res); PKGS=(com.quexin.pickmedialib com.zero.magicshow)
for d in $(ls -d $T/aar/main/*/ | grep -E 'qmui|material'; ls -d $T/aar/main/*/ | grep -vE 'qmui|material'); do
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ]; then
    RES+=(-S "${d%/}/res")
    PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
echo "aapt: ${#PKGS[@]} library packages with resources: $EXTRA"
set -x
aapt package -f -m --auto-add-overlay --no-crunch \
  -M src/main/AndroidManifest.xml \
  -I $FRAMEWORK \
  -A src/main/assets \
  -J $T/generated-sources/r \
  -F $T/resources.ap_ \
  --extra-packages "$EXTRA" \
  "${RES[@]}"
