#!/bin/bash
# Packs the resources at R.java's ids into target/app.apk. $1: android-all; $2: the monitor AAR.
set -e
out=target/res
mkdir -p $out/values $out/raw $out/drawable
for f in node_modules/@expo/vector-icons/build/vendor/*/Fonts/*.ttf node_modules/@react-navigation/elements/lib/module/assets/*-icon{,-mask}.png; do
  name=$(tr A-Z/ a-z_ <<< "${f%.*}" | tr -dc a-z0-9_)
  [[ $f == *.png ]] && folder=drawable || folder=raw
  cp $f $out/$folder/$name.${f##*.}
done
awk 'BEGIN { print "<resources>" } / class / { type = $5 } / int / { if (type == "style") gsub("_", ".", $4)
  print "<public type=\"" type "\" name=\"" $4 "\" id=\"" substr($6, 1, 10) "\"/>" } END { print "</resources>" }' \
  src/main/java/site/valnerex/app/R.java > $out/values/public.xml
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -S $out --auto-add-overlay -I "$1" -F target/app.apk
cd target && jar xf "$2" classes.jar && cd test-classes && jar xf ../classes.jar
