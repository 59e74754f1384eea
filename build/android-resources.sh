#!/usr/bin/env bash
# Run by `mvn` (exec-maven-plugin, generate-sources) from the project folder:
# unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes in
# target/classes, makes R for the app and every library package with aapt, writes the resources
# file and test_config.properties that Robolectric reads, and makes the stand-in server's keystore.
set -euo pipefail
framework_res=$1
top=$PWD
target=$top/target
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/generated-sources/r" "$target/classes/com/android/tools"

packages=()
res_dirs=()
for aar in "$target"/aars/*.aar; do
    dir=$target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    case $(basename "$dir") in androidx.test.*) continue ;; esac
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [[ " ${packages[*]} " == *" $package "* ]] || packages+=("$package")
    [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_dirs[@]}" \
    -I "$framework_res" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.app.lalbadshah
PROPS

if [ ! -f "$target/standin.jks" ]; then
    keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
        -dname CN=gameportal.example \
        -ext SAN=dns:gameportal.example,dns:game-server.example,dns:games.example,dns:app-backend.example \
        -keystore "$target/standin.jks" -storepass changeit -keypass changeit >/dev/null 2>&1
fi
