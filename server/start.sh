#!/bin/bash
# Starts PostgreSQL 15 and parse-server on 127.0.0.1:1337, then loads schema and seed (run as root).
APP_ID=allforchat
MASTER_KEY=allforchat-master-key
DB_URI=postgres://allforchat:allforchat@127.0.0.1:5432/allforchat
SERVER_URL=http://127.0.0.1:1337/parse
set -e
cd "$(dirname "$0")"

if ! command -v pg_ctlcluster >/dev/null; then
    apt-get update && DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
fi
[ -d node_modules ] || npm ci --no-audit --no-fund

pg_ctlcluster 15 main start >/dev/null 2>&1 || pg_ctlcluster 15 main status >/dev/null
cd /tmp
su postgres -c "psql -tAc \"SELECT 1 FROM pg_roles WHERE rolname='allforchat'\"" | grep -q 1 ||
    su postgres -c "psql -c \"CREATE ROLE allforchat LOGIN PASSWORD 'allforchat'\""
su postgres -c "psql -tAc \"SELECT 1 FROM pg_database WHERE datname='allforchat'\"" | grep -q 1 ||
    su postgres -c "psql -c 'CREATE DATABASE allforchat OWNER allforchat'"
cd - >/dev/null

if ! curl -sf "$SERVER_URL/health" >/dev/null; then
    nohup node_modules/.bin/parse-server --appId "$APP_ID" --masterKey "$MASTER_KEY" --databaseURI "$DB_URI" \
        --serverURL "$SERVER_URL" --port 1337 --host 127.0.0.1 --allowClientClassCreation false >>parse.log 2>&1 &
    for i in $(seq 60); do
        curl -sf "$SERVER_URL/health" >/dev/null && break
        sleep 1
    done
fi
curl -sf "$SERVER_URL/health" >/dev/null || { echo "parse-server did not start, see server/parse.log" >&2; exit 1; }

node load.js "$SERVER_URL" "$APP_ID" "$MASTER_KEY"
echo "parse-server ready at $SERVER_URL (appId $APP_ID)"
