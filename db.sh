#!/usr/bin/env bash
# Starts MariaDB for challenge.properties: installs mariadb-server when missing, runs it on
# 127.0.0.1 with its own data folder (.mariadb) and --lower-case-table-names=1, creates the
# database and user of the settings file and loads the schema. A second call does no harm.
set -euo pipefail
cd "$(dirname "$0")"
setting() { sed -n "s/^$1=//p" challenge.properties; }
url=$(setting DB_URL); user=$(setting USER); pass=$(setting PASS)
database=${url##*/}; port=$(echo "$url" | sed -E 's#.*:([0-9]+)/.*#\1#')
if ! command -v mariadbd >/dev/null; then
  apt-get -qq update
  DEBIAN_FRONTEND=noninteractive apt-get install -qq -y mariadb-server >/dev/null
fi
data=$PWD/.mariadb
client=(mariadb --no-defaults --socket="$data/socket" -uroot)
if ! "${client[@]}" -e 'SELECT 1' >/dev/null 2>&1; then
  [ -d "$data/db/mysql" ] || mariadb-install-db --no-defaults --user=root --datadir="$data/db" >/dev/null
  mariadbd --no-defaults --user=root --datadir="$data/db" --socket="$data/socket" \
    --bind-address=127.0.0.1 --port="$port" --lower-case-table-names=1 >"$data/server.log" 2>&1 &
  for _ in $(seq 60); do "${client[@]}" -e 'SELECT 1' >/dev/null 2>&1 && break; sleep 0.5; done
fi
"${client[@]}" <<SQL
CREATE DATABASE IF NOT EXISTS \`$database\` CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$user'@'127.0.0.1' IDENTIFIED BY '$pass';
GRANT ALL ON \`$database\`.* TO '$user'@'127.0.0.1';
SQL
"${client[@]}" "$database" < src/main/resources/schema.sql
