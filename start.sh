#!/usr/bin/env bash
# The start: the stand-in servers, then the app from its launcher intent under Robolectric (src/test/.../AppStart.kt).
# Screens are written to target/screens/*.png.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false </dev/null
ls target/screens/
