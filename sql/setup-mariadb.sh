#!/usr/bin/env bash
# Installs and starts MariaDB where it is missing, then creates the database yxpt, its user and the tables of sql/mysql.sql.
set -e
PATH=$PATH:/usr/sbin
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
mariadb -e "CREATE DATABASE IF NOT EXISTS yxpt; CREATE USER IF NOT EXISTS 'yxpt'@'localhost' IDENTIFIED BY 'yxpt';
  GRANT ALL ON yxpt.* TO 'yxpt'@'localhost';"
mariadb yxpt < mysql.sql
