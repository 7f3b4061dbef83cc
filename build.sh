#!/usr/bin/env bash
# Before the tests: puts the classes of Robolectric's androidx.test:monitor AAR on the class path and
# packages target/app.ap_ from src/main/res, the npm assets that R names and public.xml made from R.
set -euo pipefail
(cd target/dependency && jar xf monitor.aar classes.jar)
res=target/res npm=target/npm/node_modules
rm -rf $res target/npm && mkdir -p target/npm $res/raw && cp -r src/main/res target
for p in @expo/vector-icons@14.1.0 expo-router@4.0.21 @react-navigation/elements@2.9.44; do
  mkdir -p $npm/${p%@*}
  tar xzf "target/npm/$(cd target/npm && npm pack -q $p)" -C $npm/${p%@*} --strip-components 1
done
# R's name of a file: its path from node_modules/ without the extension, lowercased, / made _,
# other characters outside a-z, 0-9 and _ dropped
for f in $npm/@expo/vector-icons/build/vendor/react-native-vector-icons/Fonts/*.ttf \
  $npm/expo-router/assets/{error,file,forward,pkg,sitemap,unmatched}.png \
  $npm/@react-navigation/elements/lib/module/assets/{back-icon,back-icon-mask,clear-icon,close-icon,search-icon}.png; do
  n=${f#target/npm/}; n=$(tr A-Z/ a-z_ <<<"${n%.*}" | tr -cd a-z0-9_)
  [ ${f##*.} = ttf ] && cp $f $res/raw/$n.ttf || cp $f $res/drawable/$n.png
done
{ echo '<resources>'
  awk '/class [a-z]+ \{/ { type = $5 } / = 0x7f/ { name = $4; if (type == "style") gsub("_", ".", name)
    printf "<public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, name, substr($6, 1, 10) }' \
    src/main/java/com/elvetix/app/R.java
  echo '</resources>'; } > $res/values/public.xml
aapt package -f -M src/main/AndroidManifest.xml -S $res -I /usr/share/android-framework-res/framework-res.apk \
  -F target/app.ap_
