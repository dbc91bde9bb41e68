#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven copied to target/libs (their classes.jar into
# target/classes), androidx.test:monitor's into target/test-classes, and makes R with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/aar $T/generated-sources/r
res=(); pkgs=()
for aar in $T/libs/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for aar in $T/test-libs/*.aar; do
  unzip -p "$aar" classes.jar > $T/aar/monitor.jar
  unzip -qo $T/aar/monitor.jar -d $T/test-classes -x 'META-INF/*'
done
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
