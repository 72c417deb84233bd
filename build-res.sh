#!/bin/bash
# Unpacks AARs (classes -> target/classes, res -> target/ar), runs aapt: R.java + resources.ap_ + Robolectric's test_config.
set -e; cd "$(dirname "$0")"; T=$PWD/target F=/usr/share/android-framework-res/framework-res.apk
type -P aapt unzip >/dev/null && [ -f $F ] || { apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null; }
rm -rf $T/ar $T/r; mkdir -p $T/ar $T/classes $T/r $T/test-classes/com/android/tools
S=(-S src/main/res) P=
for a in $T/aar/*.aar; do
  d=$T/ar/$(basename $a .aar); unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes; done
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  [ -d $d/res ] || continue; rm -rf $d/res/*-v[3-9][0-9]; S+=(-S $d/res)
  find $d/res -name '*.xml' | xargs -r sed -i -e 's#<id name=\("[^"]*"\) */>#<item type="id" name=\1/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' -e 's#"@id/#"@+id/#g' \
    -e 's#<dimen name=\("[^"]*"\)>\([^<]*%\)</dimen>#<item type="dimen" format="fraction" name=\1>\2</item>#g'
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" -I $F -J $T/r -F $T/resources.ap_
# Each library R subclasses the app R's classes (aapt's --extra-packages would write a full copy per library).
R=$T/r/ixvelio/app/remove/R.java; sed -i 's/public static final class/public static class/' $R
C=$(sed -n 's/ *public static class \([a-z_]*\) {.*/\1/p' $R)
for p in $(tr : '\n' <<<"$P" | sort -u); do mkdir -p $T/r/${p//.//}
  { echo "package $p; public final class R {"; for c in $C; do echo "public static final class $c extends ixvelio.app.remove.R.$c {}"; done; echo "}"; } > $T/r/${p//.//}/R.java
done
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=ixvelio.app.remove\n' \
  $PWD/src/main/AndroidManifest.xml $T/resources.ap_ > $T/test-classes/com/android/tools/test_config.properties
