#!/usr/bin/env bash
# One command on a fresh Debian machine (root, or sudo available): install aapt v1 + the API-29
# framework-res.apk if missing, then build and test. No -q: surefire's "Tests run:" lines stay visible.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null 2>&1 || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    sudo=""; [ "$(id -u)" -eq 0 ] || sudo="sudo"
    $sudo apt-get update -qq
    DEBIAN_FRONTEND=noninteractive $sudo apt-get install -y -qq aapt android-framework-res >/dev/null
fi
exec mvn -B test "$@"
