#!/usr/bin/env bash
# Starts the app as its host runs it: the API server stand-in on loopback, then the launcher activity
# under Robolectric (src/test/java/com/torderel/hebaodan/Start.java); screens go to target/screens/.
set -euo pipefail
cd "$(dirname "$0")"
port=${PORT:-8088}
java stubs/server/apiserver/ApiServer.java stubs/server "$port" &
pid=$!
trap 'kill $pid' EXIT
until (echo > "/dev/tcp/127.0.0.1/$port") 2>/dev/null; do sleep 0.2; done
mkdir -p target
mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dhebaodan.apiHost="http://127.0.0.1:$port/" \
  > target/start.log || { tail -50 target/start.log; exit 1; }
grep -E '^SCREEN' target/start.log
