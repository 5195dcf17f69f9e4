#!/usr/bin/env bash
# Builds the app and runs its tests under Robolectric: Maven only (no Gradle, no Android SDK).
#   ./build.sh              -> library/resource step (skipped when its inputs are unchanged), then mvn test
#   ./build.sh -Dtest=X     -> extra arguments go to mvn
#   ./build.sh compile      -> a first argument that is a Maven phase replaces "test"
set -euo pipefail
cd "$(dirname "$0")"

if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res
fi

# Inputs of the library/resource step; its output: build/ (resources.apk, test config) and the jars.
# (the jars go into the local Maven repository: M2_REPO, else ~/.m2/repository)
m2=${M2_REPO:-$HOME/.m2/repository}
stamp=$( { cat android-deps/pom.xml tools/AndroidDeps.java src/main/AndroidManifest.xml; find src/main/res src/main/assets -type f | sort | xargs cat; echo "$m2"; } | sha256sum | cut -c1-16)
if [ "$(cat build/.stamp 2>/dev/null)" != "$stamp" ] || [ ! -f "$m2/local/android/android-libs/1/android-libs-1.pom" ]; then
  java tools/AndroidDeps.java
  echo "$stamp" > build/.stamp
fi

phase=test
case "${1:-}" in validate|compile|test-compile|test|package|verify|install) phase=$1; shift ;; esac
exec mvn -B "$phase" "$@"
