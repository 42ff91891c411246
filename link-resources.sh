#!/usr/bin/env bash
# Maven's generate-sources step (see pom.xml): unpacks the AARs that the dependency plugin copied
# to target/aar, puts their classes on the class paths, and links the app's resources with the
# libraries' through Debian's aapt into R.java files and target/resources.ap_, which Robolectric
# reads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
top=$(pwd)
t=target
rm -rf $t/aar-unpacked $t/generated-sources/aapt
mkdir -p $t/aar-unpacked $t/classes $t/test-classes/com/android/tools $t/generated-sources/aapt $t/tmp

res=() packages=()
for aar in $t/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar-unpacked/$name
    unzip -q -o "$aar" -d "$dir"
    # Robolectric's own AARs serve the tests only.
    case $name in
        monitor-*|espresso-idling-resource-*) classes=$t/test-classes ;;
        *) classes=$t/classes ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$classes"
    done
    rm -rf "$classes/META-INF"
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
    # What aapt v1 refuses in these resources: <id name=.../>, format on android: attributes,
    # and forward @id/ references in layouts.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]+")[[:space:]]+format="[^"]+"#\1#g' \
        -e 's#<attr format="[^"]+"[[:space:]]+(name="android:)#<attr \1#g' {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # androidx.cardview keeps the R class with fixed ids in src/main/java.
    [ "$package" = androidx.cardview ] || packages+=("$package")
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${assets[@]}" -S src/main/res "${res[@]}" \
    --extra-packages "$extra" \
    -J $t/generated-sources/aapt -F $t/resources.ap_

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/$t/resources.ap_
android_custom_package=ru.quavera.decoybird2
PROPS
