#!/usr/bin/env bash
# Starts the uni-app host example under Robolectric and calls the plugin's JS methods in order:
#   bash example/run.sh <method> '<json>' [<method> '<json>' ...]
set -euo pipefail
cd "$(dirname "$0")/.."
calls=$(mktemp)
while [ "$#" -gt 0 ]; do
    printf '%s\t%s\n' "$1" "${2:-{\}}" >> "$calls"
    shift 2 || shift 1
done
mvn -B -q test -Dtest=UniAppHost -Dsurefire.failIfNoSpecifiedTests=false -Dcalls="$calls" \
    | grep -E ' (returned|callback) '
