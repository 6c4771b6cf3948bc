#!/bin/bash
# Unpack AARs onto the class path, compile all res with aapt, write Robolectric's test_config.
# $1: dependency files joined by ':' (from antrun's dependencyfilesets)
set -e; exec 2>>/proc/$PPID/fd/2  # errors reach the console even under mvn -q
T=target; M=src/main; rm -rf $T/aar $T/gen; mkdir -p $T/aar $T/gen $T/classes $T/test-classes/com/android/tools
S=(-S $M/res); P=; n=0; [ -d $M/assets ] && S+=(-A $M/assets)
for a in ${1//:/ }; do
  [[ $a == *.aar ]] || continue
  d=$T/aar/$((++n)); unzip -qo $a -d $d
  c=$T/classes; [[ $a == */androidx/test/* ]] && c=$T/test-classes
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $c; done
  [ -d $d/res ] && S+=(-S $d/res)
  [ -s $d/R.txt ] && P+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt package -f -m --auto-add-overlay -M $M/AndroidManifest.xml "${S[@]}" --extra-packages ${P#:} \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/gen -F $T/app.ap_
javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/gen -name '*.java')
cat > $T/test-classes/com/android/tools/test_config.properties <<E
android_merged_manifest=$PWD/$M/AndroidManifest.xml
android_merged_resources=$PWD/$M/res
android_merged_assets=$PWD/$M/assets
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=biblia.latinoamericana
E
