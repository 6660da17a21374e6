#!/usr/bin/env bash
# Starts the stand-in server (see README) with the built BA.jar, and the update-service stand-in on
# a loopback port; its console reads standard input. Build first: mvn -B verify
# Usage: stubs/start.sh [server folder, default server] (PORT sets the update service's port)
set -e
cd "$(dirname "$0")/.."
dir=${1:-server}
port=${PORT:-8765}
mkdir -p "$dir/plugins/BA" "$dir/updates/257565"
cp plugin/target/BA.jar "$dir/plugins/"
java -cp stubs/target/server.jar standin.UpdateService "$dir/updates" "$port" &
trap 'kill $! 2>/dev/null' EXIT
[ -f "$dir/plugins/BA/config.yml" ] || echo "update-url: http://127.0.0.1:$port/servermods/files?projectIds=" > "$dir/plugins/BA/config.yml"
java -jar stubs/target/server.jar "$dir"
