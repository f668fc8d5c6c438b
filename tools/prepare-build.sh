#!/bin/sh
# Does for Maven what it can't do for Android: unpacks the AARs that the pom copied into target/aar
# (classes into target/classes or target/test-classes; target/aar/nores: classes and R.java only, for
# old support-library AARs whose resources clash with AndroidX's), copies the sources that are not listed in
# build-excludes.txt into target/src-build, and links the resources with Debian's aapt into R.java
# (for the app and every library package) and target/app.ap_, the resource package Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/aar-x $T/generated-sources/r
pkgs=""
res=""
for kind in main nores test; do
  out=$T/classes
  [ $kind = test ] && out=$T/test-classes
  for aar in $T/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar-x/$(basename "$aar" .aar)
    rm -rf "$d"
    unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] || continue
      unzip -qo "$j" -x 'META-INF/*' -d $out || [ $? = 11 ]
      # Kotlin finds a library's top-level functions (core-ktx's isVisible, ...) through its module file.
      unzip -qo "$j" 'META-INF/*.kotlin_module' -d $out || [ $? = 11 ]
    done
    if [ $kind != test ]; then
      pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
    if [ $kind = main ]; then
      [ -d "$d/res" ] && res="$res -S $d/res"
    fi
  done
done

rm -rf $T/src-build
cp -r src/main/java $T/src-build
# Each line of build-excludes.txt is a path under src/main/java; '#' starts a comment.
sed 's/#.*//; s/[[:space:]]*$//' build-excludes.txt | grep -v '^$' | (cd $T/src-build && xargs -r rm -f --)

assets=""
[ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/app.ap_ --extra-packages "${pkgs#:}" \
  -S src/main/res $res $assets

# The JNI shim standing in for the app's native libsimplecloset_xlsx.so (stubs/native), over Debian's
# libxlsxwriter; the tests load it from target/native.
mkdir -p $T/native
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" stubs/native/simplecloset_xlsx.c -lxlsxwriter \
  -o $T/native/libsimplecloset_xlsx.so
