#!/bin/sh
# Build step (generate-sources): unpacks the AAR and apklib dependencies, pins R.java's ids for the
# resources that res defines, and packages the resources with aapt for Robolectric.
set -e
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p $T/classes $T/ptr $T/r-gen $T/generated-sources/r
for a in $T/aar/*.aar; do
	n=$(basename "$a" .aar)
	rm -rf "$T/aar-x/$n" && mkdir -p "$T/aar-x/$n"
	unzip -qo "$a" -d "$T/aar-x/$n"
	for j in "$T/aar-x/$n/classes.jar" "$T"/aar-x/"$n"/libs/*.jar; do
		[ -f "$j" ] && unzip -qo "$j" -d $T/classes
	done
done
unzip -qo $T/aar/library-2.1.1.apklib -d $T/ptr
java tools/PublicIds.java src/main/java/com/lansario/job/R.java $T/res-ids src/main/res $T/ptr/res $T/aar-x/recyclerview-v7-23.0.1/res
aapt package -f -m --auto-add-overlay -J $T/r-gen -M src/main/AndroidManifest.xml \
	-S $T/res-ids -S src/main/res -S $T/ptr/res -S $T/aar-x/recyclerview-v7-23.0.1/res -A src/main/assets \
	--extra-packages com.handmark.pulltorefresh.library:android.support.v7.recyclerview \
	-I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
rm -rf $T/generated-sources/r/*
cp -r $T/r-gen/* $T/generated-sources/r/
rm -rf $T/generated-sources/r/com/lansario
