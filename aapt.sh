#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar (main) and target/test-aar (tests only),
# puts their classes beside the compiled ones, and compiles all resources with aapt into
# target/resources.ap_ and the R classes into target/generated-sources/r.
set -e
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(-S src/main/res)
# Every package whose code reads R (an import or its own package) gets a copy of R.
pk=(com.eldabex.basic com.eldabex.etc.android com.eldabex.etc.android.activity.calculator com.eldabex.sdk.base
    com.eldabex.sdk.res com.landicorp.andcomlib com.landicorp.bluetooth.test com.landicorp.fileload com.landicorp.test
    com.yuyh.library test.mars.roowoo.com.dialoglib)
for a in $T/aar/*.aar $T/test-aar/*.aar; do
  [ -f "$a" ] || continue
  d=${a%.aar}; mkdir -p $d; unzip -qo $a -d $d
  case $a in $T/test-aar/*) out=$T/test-classes;; *) out=$T/classes;; esac
  [ -f $d/classes.jar ] && unzip -qqo $d/classes.jar -d $out -x 'META-INF/*'
  if [ -d $d/res ]; then res+=(-S $d/res); fi
  pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${pk[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.eldabex.etc
P
