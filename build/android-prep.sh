#!/usr/bin/env bash
# Build step called by pom.xml (generate-sources): unpacks the AARs Maven copied into target/aars
# and target/test-aars, puts their classes on the main and test class paths, runs Debian's aapt
# for R (com.rentarel and every library package with resources) and the resources file
# target/resources.ap_, and writes the config that Robolectric reads for binary resources.
set -euo pipefail
top=$(pwd)
t=$top/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

unpack() { # $1: folder of AARs, $2: class folder
    [ -d "$1" ] || return 0
    find "$1" -name '*.aar' | sort | while read -r aar; do
        dir=${aar%.aar}
        [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
    done
}
unpack "$t/aars" "$t/classes"
unpack "$t/test-aars" "$t/test-classes"

# The support library and Glide link their res with the app's; the rest (AndroidX, Firebase, Play
# services) clash with the support library's attributes and none of their resources is shown, so
# their R classes come from their R.txt.
r_from_txt() { # $1: R.txt, $2: package
    out=$t/generated-sources/r/${2//.//}/R.java
    mkdir -p "$(dirname "$out")"
    sort -s -k2,2 "$1" | awk -v pkg="$2" '
        BEGIN { print "package " pkg ";\npublic final class R {" }
        { kind = $1; type = $2; name = $3; val = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", val)
          if (type != cur) { if (cur != "") print "  }"; print "  public static final class " type " {"; cur = type }
          if (kind == "int[]") { gsub(/[{}]/, "", val); print "    public static int[] " name " = {" val "};" }
          else print "    public static int " name " = " val ";" }
        END { if (cur != "") print "  }"; print "}" }' > "$out"
}
res=(-S src/main/res)
pkgs=()
for dir in $(find "$t/aars" -name AndroidManifest.xml -printf '%h\n' | sort); do
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    case $dir in
        */com/android/support/*|*/android/arch/*|*/com/github/bumptech/*)
            if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
            if [ -s "$dir/R.txt" ]; then pkgs+=("$pkg"); fi ;;
        *)
            if [ -s "$dir/R.txt" ]; then r_from_txt "$dir/R.txt" "$pkg"; fi ;;
    esac
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A src/main/assets \
    --custom-package com.rentarel --extra-packages "$extra" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.rentarel
PROPS

# The recognition stand-in's certificate for 127.0.0.1, and a trust store holding it.
if [ ! -f "$t/standin/trust.p12" ]; then
    mkdir -p "$t/standin"
    keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=127.0.0.1 \
        -ext SAN=ip:127.0.0.1 -storetype PKCS12 -keystore "$t/standin/server.p12" -storepass standin -noprompt
    keytool -exportcert -alias standin -keystore "$t/standin/server.p12" -storepass standin -file "$t/standin/standin.cer"
    keytool -importcert -alias standin -file "$t/standin/standin.cer" -storetype PKCS12 \
        -keystore "$t/standin/trust.p12" -storepass standin -noprompt
fi
