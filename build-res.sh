#!/usr/bin/env bash
# Called by pom.xml (generate-sources): unpacks the AARs (their classes onto the class paths), mends
# what Debian's aapt 1 refuses in their res/, and links all resources into R and resources.ap_.
# Usage: build-res.sh <target dir> <framework-res.apk> <extra packages, colon-separated>
set -e
T=$1
if [ ! -f $T/aar/.stamp ] || [ pom.xml -nt $T/aar/.stamp ]; then
    rm -rf $T/aar $T/classes $T/test-classes
    mkdir -p $T/aar $T/classes $T/test-classes
    for f in $T/aars/*.aar $T/test-aars/*.aar; do
        d=$T/aar/$(basename $f .aar)
        mkdir -p $d
        (cd $d && jar xf $f)
        case $f in $T/test-aars/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
        for j in $d/classes.jar $d/libs/*.jar; do
            if [ -f $j ]; then (cd $out && jar xf $j); fi
        done
    done
    rm -rf $T/classes/META-INF $T/test-classes/META-INF
    find $T/aar -path '*/res/values*' -name '*.xml' | xargs sed -i -E \
        -e 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]+") +format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" +name="android:#<attr name="android:#g'
    find $T/aar/material-*/res -path '*/layout*' -name '*.xml' | xargs sed -i 's#"@id/#"@+id/#g'
    touch $T/aar/.stamp
fi
rm -rf $T/generated-sources/r
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -I $2 \
    -S src/main/res $(for d in $T/aar/*/res; do echo -S $d; done) --extra-packages $3 \
    -J $T/generated-sources/r -F $T/resources.ap_
# src/main/java/androidx/fragment/R.java is the only androidx.fragment.R
rm -rf $T/generated-sources/r/androidx/fragment
