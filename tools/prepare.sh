#!/bin/bash
# Fetches the Android libraries listed in deps.txt, unpacks their classes for kotlinc, javac and
# surefire, and makes the R classes and the resource APK with Debian's aapt (see shared/BUILD.md).
# Run by Maven in generate-sources: tools/prepare.sh <local repository>
set -euo pipefail
cd "$(dirname "$0")/.."
REPO="$1"
T=target
mkdir -p $T/deps $T/classes $T/test-classes $T/aar $T/generated-sources/r
if [ ! -f $T/deps/.done ]; then
  items=""
  while read -r coord scope; do
    case "$coord" in ''|'#'*) continue ;; esac
    IFS=: read -r g a v type <<<"$coord"
    items+="<artifactItem><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${type:-aar}</type><outputDirectory>\${project.build.directory}/${scope:-main}</outputDirectory></artifactItem>"
  done < tools/deps.txt
  cat > $T/deps/pom.xml <<POM
<project><modelVersion>4.0.0</modelVersion><groupId>local</groupId><artifactId>deps</artifactId><version>1</version>
<build><directory>$PWD/$T/deps</directory><plugins><plugin><artifactId>maven-dependency-plugin</artifactId><version>3.8.1</version>
<configuration><artifactItems>$items</artifactItems></configuration></plugin></plugins></build></project>
POM
  mvn -q -B -f $T/deps/pom.xml -Dmaven.repo.local="$REPO" dependency:copy
  packages=""
  for scope in main test; do
    out=$T/classes; [ $scope = test ] && out=$T/test-classes
    for f in $T/deps/$scope/*; do
      name=$(basename "$f"); name=${name%.*}
      if [[ $f == *.aar ]]; then
        d=$T/aar/$name; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $out
        for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $out; done
        packages+=":$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
        # aapt 1 reads neither form below; these keep the same ids and fields.
        [ -d "$d/res" ] && find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
      else
        unzip -q -o "$f" -d $out
      fi
    done
    rm -rf $out/module-info.class $out/META-INF/versions
  done
  echo "${packages#:}" > $T/deps/packages
  touch $T/deps/.done
fi
res=(-S src/main/res)
for d in $T/aar/*/res; do res+=(-S "$d"); done
extra="co.belvirex.app.account:co.belvirex.commonuicompose:$(cat $T/deps/packages)"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml --rename-manifest-package co.belvirex.app.id_NfpOKUUfFU \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A src/main/assets \
  -F $T/resources.ap_ -J $T/generated-sources/r --extra-packages "$extra" --output-text-symbols $T
mkdir -p $T/test-classes/com/android/tools
echo "android_resource_apk=$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
