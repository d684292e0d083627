#!/usr/bin/env bash
# Run by Maven in generate-sources. Maven puts no AAR on a class path, so this unpacks each AAR
# that copy-dependencies left in target/aars (classes into target/classes, androidx.test's into
# target/test-classes), compiles the billing service's .aidl from stubs/ with Debian's aidl, and
# makes R and the resource package target/resources.ap_ with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
out=target/generated-sources/android
mkdir -p "$out" target/aar target/classes target/test-classes target/aidl/android/os
packages=()
resources=()
for aar in target/aars/*.aar; do
  dir=target/aar/$(basename "$aar" .aar)
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  case "$dir" in */androidx.test*) classes=target/test-classes;; *) classes=target/classes;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
  done
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    resources+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

echo 'package android.os; parcelable Bundle;' > target/aidl/android/os/Bundle.aidl
aidl -Itarget/aidl -Istubs -o"$out" stubs/com/android/vending/billing/IInAppBillingService.aidl

aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out" -F target/resources.ap_
