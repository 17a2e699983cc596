#!/usr/bin/env bash
# Installs and starts what the app's tests and runs need on this machine: Debian's aapt, Android
# framework resources and PostgreSQL, the real Parse Server (parse-server.js) on a youtoto
# database, and the YouTube Data API stand-in (youtube.js). Servers already up are left running.
set -e
cd "$(dirname "$0")"

if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || ! command -v pg_ctlcluster >/dev/null \
    || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res postgresql unzip >/dev/null
fi
[ -d node_modules/parse-server ] || npm ci --no-audit --no-fund

pg_ctlcluster 15 main start 2>/dev/null || true
sql() { su postgres -c "psql -qtAc \"$1\""; }
[ "$(sql "SELECT 1 FROM pg_roles WHERE rolname='youtoto'")" = 1 ] || sql "CREATE ROLE youtoto LOGIN PASSWORD 'youtoto'"
[ "$(sql "SELECT 1 FROM pg_database WHERE datname='youtoto'")" = 1 ] || sql "CREATE DATABASE youtoto OWNER youtoto"

mkdir -p run
up() { curl -s -o /dev/null "$1"; }
start() { # script, an address that answers once it is up
  up "$2" && return
  nohup node "$1" > "run/${1%.js}.log" 2>&1 &
  for _ in $(seq 120); do up "$2" && return; sleep 0.5; done
  cat "run/${1%.js}.log"; exit 1
}
start parse-server.js http://localhost:1337/parse/health
start youtube.js http://localhost:8091/youtube/v3/channels
echo "Parse Server on http://localhost:1337/parse, YouTube stand-in on http://localhost:8091"
