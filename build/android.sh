#!/usr/bin/env bash
# Run by Maven (generate-sources) with the build directory as its argument, after the AARs have
# been copied to <target>/aar/main and <target>/aar/test. It
#  - puts each AAR's classes.jar and libs/*.jar into target/classes (main) or target/test-classes,
#  - compiles the app's res/ and the AARs' res/ with Debian's aapt into target/resources.ap_,
#  - compiles the AARs' R classes into target/classes (the app's own R.java is in src/),
#  - writes com/android/tools/test_config.properties, which tells Robolectric where they are.
set -euo pipefail
target=$(cd "$1" && pwd)
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
work=$target/aar/unpacked
rm -rf "$work" "$target/r-gen"
mkdir -p "$work" "$target/classes" "$target/test-classes/com/android/tools" "$target/r-gen"

resdirs=()
packages=()
for scope in main test; do
    if [ "$scope" = main ]; then out=$target/classes; else out=$target/test-classes; fi
    for aar in "$target/aar/$scope"/*.aar; do
        dir=$work/$(basename "$aar" .aar)
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && (cd "$out" && jar xf "$jar" && rm -rf META-INF)
        done
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        if [ -d "$dir/res" ]; then
            # aapt v1 takes no <id name="x"/> shorthand, and Debian's framework (API 29) has no
            # android:lStar.
            find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i \
                -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
                -e '/android:lStar/d' {} +
            resdirs+=(-S "$dir/res")
        fi
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${resdirs[@]}" \
    -I "$framework" \
    -J "$target/r-gen" \
    --extra-packages "$extra" \
    -F "$target/resources.ap_"

# The app's R is the one in src/; androidx.core reads an index for android:lStar, which is the
# same attribute as its own lStar.
rm -f "$target/r-gen/org/braravik/R.java"
core_r=$target/r-gen/androidx/core/R.java
lstar=$(sed -n 's/.*int ColorStateListItem_lStar *= *\([0-9]*\);.*/\1/p' "$core_r")
sed -i "s|\(public static final int ColorStateListItem_lStar *=\)|public static final int ColorStateListItem_android_lStar = $lstar;\n        \1|" "$core_r"
javac -nowarn -d "$target/classes" $(find "$target/r-gen" -name R.java)

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=org.braravik
EOF
