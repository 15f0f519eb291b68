#!/usr/bin/env bash
# Unpacks each AAR that the aars module copied into $1 (classes.jar, res/, assets/, manifest), then
# compiles the app's resources together with the libraries' with Debian's aapt against Debian's
# framework-res.apk. It writes R for the app and for every library package that has resources
# (target/generated-sources/r), the resource package Robolectric loads (resources.ap_), and
# com/android/tools/test_config.properties, which points Robolectric at them.
set -euo pipefail
aars=$1
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
res=() assets=() packages=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    rm -rf "${aars:?}/$name" && mkdir -p "$aars/$name"
    (cd "$aars/$name" && jar xf "$aar")
    if [ -d "$aars/$name/res" ] && [ -n "$(ls -A "$aars/$name/res")" ]; then
        res+=(-S "$aars/$name/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aars/$name/AndroidManifest.xml" | head -1)")
    fi
    [ -d "$aars/$name/assets" ] && assets+=(-A "$aars/$name/assets")
done
gen=$root/target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen" "$aars/config/com/android/tools"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res[@]}" "${assets[@]}" -I "$framework" \
    --extra-packages "$extra" -F "$aars/resources.ap_"
cat > "$aars/config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$aars/resources.ap_
android_custom_package=com.pelratro.beautifulcamera
PROPS
