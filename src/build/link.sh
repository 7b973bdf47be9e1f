#!/usr/bin/env bash
# Run by Maven in generate-sources. Maven puts no AAR on a class path, and Debian's aapt (aapt1)
# links resources: this unpacks the AARs that Maven copied to target/aar, patches the aapt2-only
# syntax in their res out of the unpacked copies, links src/main/res with them into
# target/resources.ap_, compiles the libraries' R classes and tells Robolectric where all is.
set -euo pipefail
t=$PWD/target
rm -rf "$t/aar/x" "$t/r"
mkdir -p "$t/aar/x" "$t/r" "$t/assets" "$t/classes" "$t/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$t"/aar/main/*.aar "$t"/aar/test/*.aar; do
  d=$t/aar/x/$(basename "$aar" .aar)
  mkdir -p "$d" && (cd "$d" && jar xf "$aar")
  case $aar in */test/*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  [ -f "$d/classes.jar" ] && (cd "$out" && jar xf "$d/classes.jar")
  [ -d "$d/res" ] || continue
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name=#<item type="id" name=#g' -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
  find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$t/r" -F "$t/resources.ap_"
# The app's own R.java is committed with its numbers; only the libraries' R classes are compiled.
rm "$t/r/com/evdebex/Speedcar24/R.java"
javac -nowarn -d "$t/classes" $(find "$t/r" -name R.java)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.evdebex.Speedcar24
PROPS
