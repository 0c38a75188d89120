#!/usr/bin/env bash
# Makes the app's database ready: PostgreSQL running on 127.0.0.1:5432 (installed and started when it is not),
# login role trueguide/trueguide, the database (default trueguide, or $1) and the schema src/main/sql/trueguide.sql.
# Run as root; re-running it is harmless (the schema file drops and recreates schema trueguide).
set -euo pipefail
cd "$(dirname "$0")/.."
DB="${1:-trueguide}"

if ! command -v pg_lsclusters >/dev/null || ! command -v psql >/dev/null || [ -z "$(ls /etc/postgresql 2>/dev/null)" ]; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
fi

VER="$(ls /etc/postgresql | head -1)"
if [[ "$(pg_lsclusters -h)" != *"$VER main "*" online"* ]]; then
    pg_ctlcluster --skip-systemctl-redirect "$VER" main start
fi

for i in $(seq 1 30); do
    pg_isready -q -h 127.0.0.1 -p 5432 && break
    [ "$i" = 30 ] && { echo "db-ready: PostgreSQL does not answer on 127.0.0.1:5432" >&2; exit 1; }
    sleep 1
done

su_psql() { runuser -u postgres -- psql -X -q -v ON_ERROR_STOP=1 "$@"; }

if [ "$(su_psql -Atc "select 1 from pg_roles where rolname='trueguide'")" != 1 ]; then
    su_psql -c "create role trueguide login"
fi
su_psql -c "alter role trueguide login password 'trueguide'"
if [ "$(su_psql -Atc "select 1 from pg_database where datname='$DB'")" != 1 ]; then
    su_psql -c "create database \"$DB\" owner trueguide"
fi
su_psql -d "$DB" -c "set client_min_messages=warning" -c "alter database \"$DB\" owner to trueguide" -c "drop schema if exists trueguide cascade"

# the app logs in as trueguide/trueguide over TCP (pg_hba must allow md5/scram or trust on 127.0.0.1)
export PGPASSWORD=trueguide
if ! psql -X -Atq -h 127.0.0.1 -p 5432 -U trueguide -d "$DB" -c "select 1" >/dev/null; then
    echo "db-ready: role trueguide cannot log in over 127.0.0.1: check pg_hba.conf (host ... 127.0.0.1/32 scram-sha-256)" >&2
    exit 1
fi
psql -X -q -v ON_ERROR_STOP=1 -h 127.0.0.1 -p 5432 -U trueguide -d "$DB" \
    -c "set client_min_messages=warning" -f src/main/sql/trueguide.sql
echo "db-ready: database $DB on 127.0.0.1:5432 (role trueguide) has schema trueguide loaded"
