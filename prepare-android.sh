#!/bin/bash
# Run by Maven in generate-sources (see pom.xml), after dependency:copy-dependencies has put every AAR in target/aar.
#  1. unpacks each AAR; its classes.jar (and libs/*.jar) go into target/classes, where javac and surefire find them;
#  2. aapt compiles src/main/res plus every AAR's res/ into target/resources.ap_ and one R.java per package
#     (app and each AAR package, same ids) into target/generated-sources/r, a source root (build-helper, pom.xml);
#  3. writes com/android/tools/test_config.properties, which tells Robolectric where manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FRAMEWORK ]; then   # Debian's aapt; as root we install it ourselves
  [ "$(id -u)" = 0 ] || { echo "prepare-android.sh: please apt-get install aapt android-framework-res" >&2; exit 1; }
  apt-get update -qq >/dev/null && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
T=$PWD/target
mkdir -p $T/classes $T/test-classes/com/android/tools
res=(-S src/main/res) pkgs=() assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
for aar in $T/aar/*.aar; do
  d=${aar%.aar}; rm -rf $d; unzip -qo $aar -d $d
  for jar in $d/classes.jar $d/libs/*.jar; do [ -f $jar ] && unzip -qo $jar -d $T/classes; done
  if [ -s $d/R.txt ]; then   # the AAR has resources (its own or its dependencies'): its code uses <package>.R
    [ -d $d/res ] && res+=(-S $d/res)
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
  fi
done
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I $FRAMEWORK --extra-packages $(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:) \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.obbero.todaynews
PROPS
