#!/usr/bin/env bash
# Builds the program and runs its tests: starts MariaDB (db.sh) and the Strava stand-in on the
# tests' data file, points the program at the stand-in, then runs Maven.
set -euo pipefail
cd "$(dirname "$0")"
bash db.sh
port=18089
java stubs/StravaStub.java "$port" src/test/resources/strava.txt &
stub=$!
trap 'kill $stub' EXIT
for _ in $(seq 100); do (echo >"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break; sleep 0.2; done
export STRAVA_BASE_URL=http://127.0.0.1:$port
mvn -B package
