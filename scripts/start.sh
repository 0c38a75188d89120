#!/usr/bin/env bash
# Starts the app under Robolectric (its host here): database ready, then the StartApp example,
# which opens splash_screen, follows the screens it starts, prints the screen reached and saves a PNG.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/db-ready.sh
mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dtest.output.to.file=false "$@" | grep -E "^(Screen|Texts|Dialogs|Screenshot):|BUILD|ERROR" 
