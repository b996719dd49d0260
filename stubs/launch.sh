#!/usr/bin/env bash
# Starts the stub server, runs MainActivity under Robolectric against it (src/test/.../Launch.java:
# prints the screen and writes target/main-screen.png), then stops the server.
set -eu
cd "$(dirname "$0")/.."
java stubs/server/StubServer.java &
server=$!
trap 'kill $server' EXIT
for _ in $(seq 100); do (echo > /dev/tcp/127.0.0.1/8765) 2>/dev/null && break; sleep 0.2; done
mvn -B -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
