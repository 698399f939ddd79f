#!/bin/sh
# Run as root: installs Debian's PostgreSQL when it is missing, starts its cluster and creates the
# role and database "ose" that src/main/resources/application.properties names. Safe to run again.
set -e
if [ -z "$(ls /etc/postgresql 2>/dev/null)" ]; then
	apt-get update -q
	DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql
fi
pg_lsclusters -h | while read -r version cluster rest; do
	pg_ctlcluster "$version" "$cluster" status >/dev/null || pg_ctlcluster "$version" "$cluster" start
done
cd /tmp
sql() { runuser -u postgres -- psql -v ON_ERROR_STOP=1 -tAc "$1"; }
[ "$(sql "SELECT 1 FROM pg_roles WHERE rolname = 'ose'")" = 1 ] || sql "CREATE ROLE ose LOGIN PASSWORD 'ose'"
[ "$(sql "SELECT 1 FROM pg_database WHERE datname = 'ose'")" = 1 ] || sql "CREATE DATABASE ose OWNER ose"
